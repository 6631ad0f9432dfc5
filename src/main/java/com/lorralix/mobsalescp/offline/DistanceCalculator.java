/*
 * Computes the great-circle distance in kilometres between two points given in degrees, using the
 * haversine formula on a sphere of radius 6371 km.
 */
package com.lorralix.mobsalescp.offline;

public class DistanceCalculator {
	

	double distance,latitude,logitude;
	
	public DistanceCalculator() {
	}
	
	
	public DistanceCalculator(double distance,double latitude,double longitude) {
		this.distance=distance;
		this.latitude=latitude;
		this.logitude=longitude;
	}
	
	
	
	

	public DistanceCalculator(double latitude, double logitude) {
		super();
		this.latitude = latitude;
		this.logitude = logitude;
	}


	/**
	 * Uses only its four arguments, not the instance fields. For example, from (0, 0) to (0, 1): a
	 * = sin²(0.0087266) ≈ 7.615e-5, asin(√a) ≈ 0.0087266, and 2·6371·0.0087266 ≈ 111.19 km.
	 */
	public double getDistance(double currentLatutude, double currentLongitude, double destinationLatitude, double destinationLongitude)
	{
		double latitude1 = Math.toRadians(currentLatutude);
		double longitude1 =Math.toRadians(currentLongitude);
		double latitude2 = Math.toRadians(destinationLatitude);
		double longitude2 = Math.toRadians(destinationLongitude);
		double differLatitude = latitude2 - latitude1;
		double differLogitude = longitude2 - longitude1;
		double R=6371;// Earth radius in km
		double a= Math.pow(Math.sin(differLatitude / 2),2) + Math.cos(latitude1)*Math.cos(latitude2)* Math.pow(Math.sin(differLogitude/2),2);

		return R * 2 * Math.asin(Math.sqrt(a));
		
		
	}
	

}
