package com.welrovio.TouchMacro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchMacroTest {
    @Test
    public void mainScreenOpensAndEnablesStartOncePortIsSet() throws Exception {
        Device.start(RuntimeEnvironment.getApplication().getFilesDir());
        TouchMacro activity = Robolectric.buildActivity(TouchMacro.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = activity.findViewById(R.id.tvServiceStatus);
        assertEquals(activity.getString(R.string.pc_config_success), status.getText().toString());
        assertTrue(((Button) activity.findViewById(R.id.btnStartStop)).isEnabled());
    }
}
