package org.sytavik.wbpalmstar.plugin.uexMDM.data;

/**
 * The device location a Location command reports; status is false where none is known.
 */
public class MDMLocationData {
	private double latitude;
	private double longitude;
	private String address;
	private boolean status;

	public MDMLocationData(double latitude, double longitude, String address, boolean status) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.status = status;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}

	public boolean getStatus() {
		return status;
	}
}
