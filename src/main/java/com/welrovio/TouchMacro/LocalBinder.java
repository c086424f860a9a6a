package com.welrovio.TouchMacro;

import android.os.Binder;

/**
 * Binder that hands a bound client the running service.
 */
class LocalBinder extends Binder {
    final TouchMacroService service;

    LocalBinder(TouchMacroService service) {
        this.service = service;
    }

    TouchMacroService getService() {
        return service;
    }
}
