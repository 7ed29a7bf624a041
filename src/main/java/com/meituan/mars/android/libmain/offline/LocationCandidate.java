/*
 * Gathers one cluster's observations into primary (type 0) and secondary (type above 0) lists. It
 * scores the group from summed usualness, damped by the age of the newest sample in each list, and
 * reduces the group to one position estimate. Callers add samples and call updateScore before
 * sorting, since compareTo reads the score field. They then call estimate, which copies the score
 * into the returned Observation.
 */
package com.meituan.mars.android.libmain.offline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * The raw Comparable means compareTo casts its argument, so comparing against any other type
 * throws ClassCastException.
 */
public class LocationCandidate implements Comparable{
	private ArrayList<Observation> primarySamples;
	private ArrayList<Observation> secondarySamples;
	public double score;


	@Override
	public int compareTo(Object candidate) {
		return compareScore((LocationCandidate) candidate);
	}

	public LocationCandidate(){
		primarySamples=new ArrayList<Observation>();
		secondarySamples=new ArrayList<Observation>();
		primarySamples=new ArrayList<Observation>();
		score=0.0;
	}

	// sorts candidates by descending score
	public int compareScore(LocationCandidate candidate) {	
		// Higher score sorts first: with this at 2.0 and the other at 5.0 the result is 1, placing
		// this after it.
		if (candidate.score - this.score>0)
			return 1;
		else if (this.score - candidate.score>0)
			return -1;
		return 0;
	}

	public void updateScore(){
		double primaryUsualness = 0.0;
		long primaryTimestamp = 0;
		for (Observation p : primarySamples){
			if (primaryTimestamp < p.getTimestamp())
				primaryTimestamp = p.getTimestamp();
			primaryUsualness += p.getUsualness();
		}

		double secondaryUsualness = 0.0;
		long secondaryTimestamp = 0;
		for (Observation s : secondarySamples){
			if (secondaryTimestamp < s.getTimestamp())
				secondaryTimestamp = s.getTimestamp();
			secondaryUsualness += s.getUsualness();
		}

		// Secondary samples decay linearly through freshnessWeight, while primary samples decay by
		// half-life through recencyWeight.
		secondaryUsualness *= freshnessWeight(secondaryTimestamp);
		primaryUsualness *= recencyWeight(primaryTimestamp);

		// Worked example: one primary sample with usualness 1 and weight 1, and no secondary
		// samples (weight 0.1 times sum 0 gives 0). The score is 1 * 1 + 0 + 0.1 * 1.1 = 1.11.
		this.score = Math.sqrt(primarySamples.size()) * primaryUsualness + 3 * secondaryUsualness +
				(3 * secondaryUsualness + 0.1) * (primaryUsualness + 0.1);
	}

	public void addSample(Observation sample){
		// Negative types are dropped and count toward nothing.
		if (sample.getType() == 0)
			primarySamples.add(sample);
		else if (sample.getType() > 0)
			secondarySamples.add(sample);
	}

	public Observation estimate(){

		//compute the location of a candidate from the primary samples
		double latsum = 0;
		double lonsum = 0;
		double wsum = 0;
		int mindist = 0;
		int sourceType = 0;
		HashMap<String,String> cellGeosDB=new HashMap<String,String>();

		// A primary-based estimate carries source type 3 when secondary samples also exist,
		// otherwise 0.
		if (! secondarySamples.isEmpty())
			sourceType = 3;

		ArrayList<Integer> primaryReadings = new ArrayList<Integer>();
		if (! primarySamples.isEmpty()) {

            for (Observation p : primarySamples){

                primaryReadings.add(p.getAccuracy());
				double weight = LocationCandidate.this.signalWeight(p.getSignal());
                lonsum += weight * p.getLongitude();
                latsum += weight * p.getLatitude();
                wsum += weight;
                cellGeosDB.put(p.getKey(), p.getLatitude() + "," + p.getLongitude());
            }
            // The median is read at index size/2, the upper middle for even sizes: [40, 80, 120,
            // 200] gives 120.
            Collections.sort(primaryReadings);
			if (primaryReadings.size() == 1){
				mindist = primaryReadings.get(0);
			}
			else {
				mindist = primaryReadings.get(primaryReadings.size() / 2);
			}
		}


		// Every primary weight is at least 1, so this holds whenever any primary sample exists.
		// Accuracy is clamped to 30..300: a median of 20 becomes 30 and 450 becomes 300.
		if (wsum > 0)
			return new Observation(latsum/wsum, lonsum/wsum, 
					(mindist > 300) ? 300 : ((mindist < 30) ? 30 : mindist), 
							score, 0, 0, sourceType);

		//Fall back to the secondary samples, weighted by their signal
		int maxacc = 0; //maximal accuracy of the secondary stations
		// Reached only with no primary samples, so wsum, latsum and lonsum are still 0 here.
		for (Observation s : secondarySamples){

			//samples of type 1 or 5 are returned as they are
            if (s.getType() == 1){
                return new Observation(s.getLatitude(), s.getLongitude(), s.getAccuracy(), score, 0, 0, s.getType());
            }
            if (s.getType() == 5){
                return new Observation(s.getLatitude(), s.getLongitude(), s.getAccuracy(), score, 0, 0, s.getType());
            }
			double weight = LocationCandidate.this.strengthWeight(s.getSignal());

			if (maxacc < s.getAccuracy())
				maxacc = s.getAccuracy();
			wsum += weight;
			lonsum += weight * s.getLongitude();
			latsum += weight * s.getLatitude();
		}
		if (wsum > 0)
			return new Observation(latsum/wsum, lonsum/wsum,
					maxacc < 5000 ? maxacc : 5000, score, 0, 0, 2);
		return null;

	}

	//Weights used for computing location estimation
	private double recencyWeight(long timestamp){
		// The timestamp is read as seconds since epoch. Zero or a future time gives 0.1. Otherwise
		// the weight halves every 60 days: 60 days old gives 0.5, 120 days gives 0.25.
		if (timestamp == 0)
			return 0.1;
		int C = 60 * 24 * 60 * 60;
		double exponent = ((new Date().getTime()/1000.0 - timestamp)/C);
		if (exponent < 0)
			return 0.1;
		return 1.0/Math.pow(2.0, exponent);

	}

	private double freshnessWeight(long timestamp){
        if (timestamp == 0)
            return 0.1;

        double initial = 1;
        int C = 10 * 30 * 24 * 60 * 60;
        // The weight falls linearly from 1 to 0 over 300 days, capped at 0.98 and floored at 0.1.
        // A sample 150 days old gives 0.5; a current or future one gives 0.98.
        double weight = initial + ((double)timestamp - ((double) (new Date().getTime()))/1000.0)/C;
        if (weight > initial - 0.02)
            return initial - 0.02;
        if (weight <= 0.1)
            return 0.1;
        return weight;

    }

	private double signalWeight(int signal){
		// Signals in (-70, 0) or (0, 70] weigh 1.5, and all others, including 0, weigh 1: -65
		// gives 1.5, -80 gives 1.
		if ((signal > 0 && signal <= 70) || (signal < 0 && signal > -70))
			return 1.5;
		return 1;
	}
	private double strengthWeight(int signal){
		if ((signal > 0 && signal <= 70) || (signal < 0 && signal > -70))
			return 1.5;
		return 1;
	}
}
