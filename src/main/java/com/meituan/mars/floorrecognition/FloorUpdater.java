/*
 * Turns a stream of (feature, time) readings into floor estimates. Each reading extends a sliding
 * window in TrackState. Once the window is full, the mean of the last five regression slopes
 * classifies the trend as rising (1), falling (-1) or flat (0). When a trend gives way to a flat
 * stretch whose mean differs from the flat baseline history by 3 or more, the new floor is taken
 * from a stored point close in value, from a neighbouring point, from the learned per-floor gap,
 * or from the difference divided by 4. Readings taken while the trend stays flat feed a 100-value
 * baseline.
 */
package com.meituan.mars.floorrecognition;

import java.util.Iterator;
import java.util.List;

public class FloorUpdater {
    /**
     * Limits SampleSet.align to one call per updater: the first time a trend starts on a floor
     * that already has a stored value.
     */
    private boolean notified = false;

    public void update(TrackState tracker, double feature, long time, SampleSet samples) {
        List<Double> values = tracker.getValues();
        List<Double> times = tracker.getTimes();
        List<Double> slopes = tracker.getSlopes();
        int state = 0;
        // Stored times are in seconds. If the new timestamp is 5000 ms or more earlier than the
        // last stored one, the floor becomes unknown (-1000) and the reading is discarded.
        if (times != null && times.size() > 0 && times.get(times.size() - 1) * 1000 - time * 1.0 >= 5000) {
            tracker.setFloor(-1000);
            return;
        }

        values.add(feature);
        times.add(time / 1000.0);

        // The oldest reading is removed before the slope is computed, so the regression always
        // runs over windowSize-1 readings.
        if (values.size() >= tracker.getWindowSize()) {
            values.remove(0);
            times.remove(0);

            // The slope is in feature units per second, because the times were divided by 1000.
            double slope = Stats.regressionSlope(times, values);
            if (slopes.size() >= 5) {
                slopes.remove(0);
            }
            slopes.add(slope);

            double m = Stats.mean(slopes);

            // For example, slopes averaging 0.12 give rising, -0.1 gives falling and 0.05 gives
            // flat.
            if (m >= 0.1) {
                state = 1;
            } else if (m <= -0.1) {
                state = -1;
            } else {
                state = 0;
            }

            // The window mean minus the mean of the flat baseline. If the history is empty,
            // Stats.mean returns 0, so the correction is the window mean itself.
            double correction = Stats.mean(tracker.getValues()) - Stats.mean(tracker.getHistory());

            if (isCandidate(state, tracker, correction)) {
                applyCorrection(correction, samples, tracker);
                tracker.reset();
            }

            // This branch handles a trend starting from flat. If the current floor has no value,
            // it is stored as a flagged point with the window mean. Otherwise the whole set is
            // shifted once, so that this floor matches the live reading.
            if (tracker.getState() == 0) {
                if (state != 0) {
                    if (samples.getValueAt(tracker.getFloor()) < -999.9) {
                        FloorPoint fp = new FloorPoint(tracker.getFloor(), Stats.mean(tracker.getValues()), true);
                        samples.getPoints().add(fp);
                    } else {
                        if (!notified) {
                            notified = true;
                            samples.align(tracker);
                        }
                    }
                }
            }

            // Stores the new state, so the next call can detect a transition.
            tracker.setState(state);
        }
        // Only readings taken while both the previous and the new state are flat join the
        // baseline. The oldest reading is dropped once 100 are held.
        if (state == 0 && tracker.getState() == state) {
            if (tracker.getHistory().size() >= 100) {
                tracker.getHistory().remove(0);
            }
            tracker.getHistory().add(feature);
        }
    }

    /**
     * Returns true only when the trend has just turned flat (new state 0, previous state nonzero)
     * and |correction| is at least 3. For example, -3.2 qualifies and 2.9 does not.
     */
    private boolean isCandidate(int state, TrackState tracker, double correction) {
        if (state != 0) {
            return false;
        } else {
            if (tracker.getState() == state) {
                return false;
            } else {
                if (Math.abs(correction) >= 3) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    private void applyCorrection(double correction, SampleSet samples, TrackState tracker) {
        if (!snapToNearest(samples, tracker)) {
            insertNewFloor(samples, tracker, correction);
        }
    }

    /**
     * Adopts the stored point nearest in value if it is within 2.25, moving that point's value a
     * tenth of the distance toward the window mean (1.5 moves it 0.15). An empty set leaves
     * bestDiff at 1000 and returns false.
     */
    private boolean snapToNearest(SampleSet samples, TrackState tracker) {
        int best = 1000;
        double bestDiff = 1000;
        for (FloorPoint point : samples.getPoints()) {
            double diff = Stats.mean(tracker.getValues()) - point.getValue();
            if (Math.abs(diff) < Math.abs(bestDiff)) {
                best = point.getFloor();
                bestDiff = diff;
            }
        }

        if (Math.abs(bestDiff) < 2.25) {
            tracker.setFloor(best);
            samples.updateValue(best, samples.getValueAt(best) + 0.1 * bestDiff);
            return true;
        }
        return false;
    }

    /**
     * Scans consecutive stored floors in ascending order. It keeps the value gap of the pair whose
     * upper point lies closest in value to the window mean. If no two stored floors are adjacent,
     * delta stays 1000 and gap stays -1000.
     */
    private void insertNewFloor(SampleSet samples, TrackState tracker, double correction) {
        int storey = tracker.getFloor();
        int last = -1000;
        double delta = 1000;
        double gap = -1000;
        for (FloorPoint point : samples.getPoints()) {
            if (last > -1000 && point.getFloor() - last == 1) {
                double d0 = Math.abs(point.getValue() - Stats.mean(tracker.getValues()));
                double d1 = Math.abs(point.getValue() - Stats.mean(tracker.getValues()));
                double d = d0 > d1 ? d1 : d0;
                if (Math.abs(d) < delta) {
                    delta = Math.abs(d);
                    gap = Math.abs(samples.getGap(last, point.getFloor()));
                }
            }
            last = point.getFloor();
        }

        // The neighbour search runs first; it returns true when it has placed the floor.
        if (adjustNeighbors(samples, tracker, gap)) {
            return;
        }

        if (delta < 999) {
            // The floor count is the baseline difference divided by the learned gap. For example,
            // correction 7.5 with gap 3.6 from floor 2 gives 2 + round(2.08) = 4.
            int floor = (int) (Math.round(correction / gap) + storey);
            // These track the nearest stored values above and below the window mean.
            double above = 1000;
            double below = -1000;
            for (FloorPoint point : samples.getPoints()) {
                double diff = point.getValue() - Stats.mean(tracker.getValues());
                if (diff >= 0 && diff < above) {
                    above = diff;
                }
                if (diff < 0 && diff > below) {
                    below = diff;
                }
            }
            // A new floor is added only when no stored value lies within 3 of the mean on either
            // side; otherwise the floor is marked unknown.
            if (Math.abs(below) > 3 && Math.abs(above) > 3) {
                tracker.setFloor(floor);
                FloorPoint fp = new FloorPoint(floor, Stats.mean(tracker.getValues()), false);
                samples.getPoints().add(fp);
            } else {
                tracker.setFloor(-1000);
            }
        } else {
            // With no learned gap, each floor is taken as 4 units. For example, correction -8.6
            // from floor 3 gives 3 + round(-2.15) = 1.
            int floor = (int) (storey + Math.round(correction / 4));
            tracker.setFloor(floor);
            if (samples.getValueAt(floor) < -999.9) {
                FloorPoint fp = new FloorPoint(floor, Stats.mean(tracker.getValues()), false);
                samples.getPoints().add(fp);
            }
        }
    }

    /**
     * Places the current floor one step away from the first stored point, in floor order, whose
     * value lies within a search radius of the window mean. It then reconciles neighbouring
     * flagged and unflagged points. Returns whether the floor was placed.
     */
    private boolean adjustNeighbors(SampleSet samples, TrackState tracker, double gap) {
        boolean adjusted = false;
        boolean pred = false;
        if (gap > -999.9) {
            // The radius is 1.5 times the learned gap, or 6 when no gap is known, and never less
            // than 6. For example, gap 3.6 gives 5.4, which is raised to 6, and gap 5 gives 7.5.
            gap *= 1.5;
        } else {
            gap = 6;
        }

        if (gap <= 6) {
            gap = 6;
        }

        for (FloorPoint p : samples.getPoints()) {
            double diff = p.getValue() - Stats.mean(tracker.getValues());
            if (Math.abs(diff) < gap) {
                // The step goes against the sign of the difference. For example, a point on floor
                // 5 whose value exceeds the mean by 4 puts the current floor at 4.
                int adjFloor = p.getFloor() - (int) Math.signum(diff);
                if (samples.getValueAt(adjFloor) < -999.9) {
                    if (p.getFlag()) {
                        samples.getPoints().add(new FloorPoint(adjFloor, Stats.mean(tracker.getValues()), true));
                        // a flagged point was added, so neighbours must be re-checked
                        pred = true;
                    } else {
                        samples.getPoints().add(new FloorPoint(adjFloor, Stats.mean(tracker.getValues()), false));
                    }
                }
                tracker.setFloor(adjFloor);
                adjusted = true;
                break;
            }
        }

        // Each pass walks adjacent pairs where exactly one of the two points is flagged. It
        // restarts after any change and ends after a pass that changes nothing.
        while (pred) {
            FloorPoint prev = null;
            Iterator<FloorPoint> i = samples.getPoints().iterator();
            pred = false;
            while (i.hasNext()) {
                FloorPoint point = i.next();
                if (prev != null && point.getFlag() && !prev.getFlag()) {
                    double diff = prev.getValue() - point.getValue();
                    // Values within 2.25 are merged into the earlier point, which takes the later
                    // floor and the averaged value. For example, 10.0 and 11.5 become 10.75.
                    if (Math.abs(diff) < 2.25) {
                        i.remove();
                        prev.setFloor(point.getFloor());
                        prev.setValue(point.getValue() / 2 + prev.getValue() / 2);
                        prev.setFlag(true);
                        pred = true;
                        break;
                    } else if (Math.abs(diff) < gap) {
                        int change = prev.getFloor() - point.getFloor();
                        if (Math.abs(diff) != 1) {
                            prev.setFloor(point.getFloor() + (int) Math.signum(change));
                            prev.setFlag(true);
                            pred = true;
                            break;
                        }
                    }
                }

                // This is the mirror case: a flagged point followed by an unflagged one. Here the
                // unflagged point is the one renumbered next to its neighbour.
                if (prev != null && !point.getFlag() && prev.getFlag()) {
                    double d = prev.getValue() - point.getValue();
                    if (Math.abs(d) < 2.25) {
                        i.remove();
                        prev.setFloor(point.getFloor());
                        prev.setValue(point.getValue() / 2 + prev.getValue() / 2);
                        pred = true;
                        break;
                    } else if (Math.abs(d) < gap) {
                        int change = prev.getFloor() - point.getFloor();
                        if (Math.abs(d) != 1) {
                            point.setFloor(prev.getFloor() - (int) Math.signum(change));
                            point.setFlag(true);
                            pred = true;
                            break;
                        } else {
                            prev = point;
                        }
                    } else {
                        prev = point;
                    }
                } else {
                    prev = point;
                }
            }
        }
        return adjusted;
    }
}
