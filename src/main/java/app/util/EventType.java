/*
 * Names event kinds by lowercase string values, and fromValue maps such a string back to its
 * constant.
 */
package app.util;

public enum EventType {
KEY_IINPUT("keyinput"),
	PRESS_LONG("press_long"), 
	NETWORK_LOCATION_START("location_network_start"),
	DELAY_TIMER_EXPIRED(".delaytimer"),
	GPS_LOCATION_START("location_gps_start"),
	LOCATION_SEARCH_TIMER_EXPIRED("location_timer_expired"),
	LOCAL_SERVER_START("server_start"),
	LOCAL_SERVER_TERMINATE("server_end"),
	SCREEN_ON("screen_on"),
	SCREEN_OFF("screen_off"),
	SERVICE_START("service_start"),
	SERVICE_STOP("service_stop"),
	RECORD_TOUCH_EVENT("touch_event"),
	PLAY_START("play_start"),
PLAY_STATUS_ALARM("play_status_alarm"),	
PLAYEND_CONFIRM("playend_confirm"),
RECORD_STATUS_ALARM("record_status_alarm")
,PALY_MOVE_BATTLE("move_battle");

	private EventType(String device) {
		this.value = device;
	}

	private String value;

	/**
	 * Matching ignores case, so "SCREEN_ON" and "screen_on" both give SCREEN_ON; a null or unknown
	 * string gives null.
	 */
	public static EventType fromValue(String value) {
		if (value != null) {
			for (EventType type : EventType.values()) {
				if (value.equalsIgnoreCase(type.value))
					return type;
			}
		}
		return null;
	}

	public String getValue() {
		return this.value;
	}
}
