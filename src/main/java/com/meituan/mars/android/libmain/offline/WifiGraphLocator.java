/*
 * Locates the device offline by treating reported samples as graph nodes, linking each pair that
 * Observation.isNeighbor accepts. addSample parses a message into an Observation and records edges
 * to every earlier sample. locate splits the graph into clusters, scores one LocationCandidate per
 * cluster, sorts them, and turns the best into an android Location. Edges stay marked visited and
 * the clusters list keeps its entries across calls, so a second locate call appends more clusters
 * to the same list.
 */
package com.meituan.mars.android.libmain.offline;

import android.location.Location;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.utils.LocationUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;

public class WifiGraphLocator{
	private int maxSamples;
	private ArrayList<Observation> samples;
	// 1 = edge not yet visited, -1 = visited edge, 0 = no edge
	public short[][] adjacency; 
	public ArrayList<ArrayList<Integer>> clusters;
	public ArrayList<Observation> candidates;

	public ArrayList<ArrayList<Integer>> getClusters() {
		return clusters;
	}

	public WifiGraphLocator(){
		// 512 caps the sample count and fixes the matrix at 512 x 512 shorts, about 512 KB.
		this.maxSamples = 512;
		this.samples = new ArrayList<Observation>();
		this.adjacency = new short[this.maxSamples][this.maxSamples];
		this.clusters = new ArrayList<ArrayList<Integer>>();
		this.candidates = new ArrayList<Observation>();
	}

	/**
	 * Grows a clique from one unvisited edge. Seeds are nodes linked, visited or not, to both
	 * ends. Each seed taken joins the cluster and has its edges to all members marked visited.
	 * Seeds not linked to it are dropped, so every member stays linked to every other. Clusters
	 * may overlap. Example: with triangle A-B-C and D linked only to A, edge A-B yields {A,B,C}
	 * and edge A-D later yields {A,D}.
	 */
	private void expandCluster(int curItem, int neighbor){
		ArrayList<Integer> cluster = new ArrayList<Integer>();
		cluster.add(curItem);
		cluster.add(neighbor);
		this.adjacency[curItem][neighbor] = -1;
		this.adjacency[neighbor][curItem] = -1;

		ArrayList<Integer> seeds = new ArrayList<Integer>();
		for (int i=0;i<this.samples.size();i++)
			if (this.adjacency[curItem][i] != 0 && this.adjacency[neighbor][i] != 0)
				seeds.add(i);
		while (! seeds.isEmpty()){
			int iter = seeds.get(0);
			seeds.remove(0);

			for (int i : cluster){
				this.adjacency[iter][i] = -1;
				this.adjacency[i][iter] = -1;
			}
			cluster.add(iter);

			int i = 0;
			while (i < seeds.size()){
				if (this.adjacency[iter][seeds.get(i)] == 0)
					seeds.remove(i);
				else
					i++;
			}
		}
		this.clusters.add(cluster);
	}

	public void buildClusters() throws Exception{
		// Expand a cluster from every edge that has not been visited yet.
		for (int p = 0; p < this.samples.size(); p++){
			for (int q = 0; q < this.samples.size(); q++){
				// Each pair is seen in both orders, but expandCluster marks both directions, so an
				// edge seeds at most one cluster.
				if (this.adjacency[p][q] > 0)
					expandCluster(p,q);
			}
		}
		//every edge must be visited by now; nodes without edges form their own cluster
		for (int i = 0; i < this.samples.size(); i++){
			// A node with any visited edge already sits in a cluster; only a row with no edges at
			// all becomes a singleton.
			boolean allVisitedFlag = true;
			for (int j = 0; j < this.samples.size(); j++){
				if (this.adjacency[i][j] > 0)
					throw new Exception("Non-Visited Edge");
				if (this.adjacency[i][j] < 0){
					allVisitedFlag = false;
					break;
				}
			}
			if (allVisitedFlag)
			{
				ArrayList<Integer> cluster = new ArrayList<Integer>();
				cluster.add(i);
				clusters.add(cluster);
			}
		}
	}

	public Location locate() throws Exception{
		this.buildClusters();
		ArrayList<Observation> locs = new ArrayList<Observation>();
		ArrayList<LocationCandidate> candidates = new ArrayList<LocationCandidate>();

		for (ArrayList<Integer> clus : this.getClusters()){
			LocationCandidate candidate = new LocationCandidate();
			for (int i : clus)
				candidate.addSample(this.samples.get(i));
			candidate.updateScore();
			candidates.add(candidate);
		}

		if (candidates.isEmpty()){
			return null;
		}

		// After sorting, index 0 holds the highest-scoring candidate, and only its estimate
		// becomes the result.
		Collections.sort(candidates);

		int i = 0;
		while (i < candidates.size() ){
			if (locs.size() >= 100)
				break;
			locs.add(candidates.get(i).estimate());
			i++;
		}
		if (!locs.isEmpty()){
			// BigDecimal rounds the exact double half-up to six decimals: 39.9042156 becomes
			// 39.904216.
			BigDecimal lat1 =new BigDecimal(locs.get(0).getLatitude()).setScale(6, RoundingMode.HALF_UP);
			BigDecimal lon1 =new BigDecimal(locs.get(0).getLongitude()).setScale(6, RoundingMode.HALF_UP);
			Location loc = new Location("gears");
			loc.setLatitude(lat1.doubleValue());
			loc.setLongitude(lon1.doubleValue());
			loc.setAccuracy(Math.round(locs.get(0).getAccuracy()));
			// A location rejected by LocationUtils.isValidLocation is reported as null.
			if(!LocationUtils.isValidLocation(loc)){
				loc = null;
			}
			return loc;
		}
		return null;
	}
	public void addSample(int type, String message, int signal){
		// A null or empty message adds nothing.
		if (TextUtils.isEmpty(message))
			return;

		// n is taken before the add, so edges link old samples 0..n-1 to the new one. At 512
		// samples nothing is added and no edges form.
		final int n = this.samples.size();
		// lat|lon|accuracy|usualness
		String[] parts = message.split("\\|");
		// Missing fields throw ArrayIndexOutOfBoundsException and non-numeric text throws
		// NumberFormatException. Type 2 samples keep 60% of their usualness, so 0.5 becomes 0.3.
		double usualness = Double.valueOf(parts[3]);
		if (type == 2)
			usualness *= 0.6;
		// Accuracy is truncated to int ("45.9" gives 45), and the timestamp is
		// System.currentTimeMillis.
		Observation observation = new Observation(
				Double.valueOf(parts[0]),
				Double.valueOf(parts[1]),
				(int)Double.valueOf(parts[2]).doubleValue(),
				usualness, 
				System.currentTimeMillis(), 
				signal, 
				type);

		if (this.samples.size() < this.maxSamples)
			this.samples.add(observation);

		for (int i = 0; i < n; i++)
			for (int j = n; j < this.samples.size(); j++){
				if (this.samples.get(i).isNeighbor(this.samples.get(j))){
					this.adjacency[i][j] = 1;
					this.adjacency[j][i] = 1;
				}
			}
	}
}
