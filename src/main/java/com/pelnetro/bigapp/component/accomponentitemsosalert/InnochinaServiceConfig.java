/*
 * Relative paths for the SOS trip and voice server endpoints, shared as constants. Paths ending in
 * a slash take a further path segment appended by the caller.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert;

/**
 * 接口地址集合
 */
public class InnochinaServiceConfig {
    public static final String SOS_TRIP = "/tongplatform/business/trip/v1/trip/sos/";
    /**
     * This field and the next three are not final, so other code could reassign them at runtime,
     * unlike the final constants.
     */
    public static String SOS_TRIP_VOICE = "/tongplatform/business/trip/v1/trip/voice/";
    public static String SOS_TRIP_VOICE_LIST = "/tongplatform/business/trip/v1/trip/voice/my-voice";
    public static String SET_VOICE = "/tongplatform/business/trip/v1/trip/voice/set-voice/";
    /**
     * The same path as SOS_TRIP_VOICE; the two differ only in name.
     */
    public static String DELETE_VOICE = "/tongplatform/business/trip/v1/trip/voice/";
    public static final String SOS_TRIP_UPDATE = "/tongplatform/business/trip/v1/trip/sos/refresh";
    public static final String SOS_RELIEVE = "/tongplatform/business/trip/v1/trip/sos/relieve/";
    public static final String DEFAULT_VOICE = "/tongplatform/business/trip/v1/trip/voice/default-voice";

}
