package org.sytavik.wbpalmstar.plugin.uexMDM.util.fencing;

/**
 * A geofence centre: where it lies, its radius, where to report, and whether the device is inside
 * (isInGeoFence) with the messages for entering and leaving.
 */
public class CenterPoint {
	public String geoId;
	public double latitude;
	public double longitude;
	public String extraData;
	public String reportUrl;
	public float range;
	public int isInGeoFence;
	public String inMessage;
	public String outMessage;

	public CenterPoint(String geoId, double latitude, double longitude, String extraData,
			String reportUrl, float range, int isInGeoFence, String inMessage, String outMessage) {
		this.geoId = geoId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.extraData = extraData;
		this.reportUrl = reportUrl;
		this.range = range;
		this.isInGeoFence = isInGeoFence;
		this.inMessage = inMessage;
		this.outMessage = outMessage;
	}
}
