/*
 * Collects keyframes, then build sorts them by integer position and loads them into a
 * KeyframeSolver. The solver fits a spline through per-keyframe triples and a CurveInterpolator
 * through scale points. Each add method appends a keyframe and overwrites the shared mode,
 * interpolator name and type2, so the last call sets them for every keyframe. build must run after
 * the keyframes are added and before valueAt or slopeAt, because the solver only exists once build
 * has seen at least one keyframe.
 */
package app.animation;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public abstract class KeyframeAnimation {
    private SplineBuilder curve;
    private int mode = 0;
    private String interpolatorName = null;
    private String label;
    private KeyframeSolver solver;

    /**
     * Time type shared by the whole animation: an add call passing -1 leaves it unchanged, and
     * isLinear checks it for 1.
     */
    public int type2 = 0;
    ArrayList<Keyframe> keyframes = new ArrayList<>();

    /**
     * Returns the solver's slopeAt result narrowed to float; solver is null, and the call throws
     * NullPointerException, until build has run with at least one keyframe.
     */
    public float valueAt(float t) {
        return (float) solver.slopeAt(t);
    }

    public float slopeAt(float t) {
        return (float) solver.valueAt(t);
    }

    /**
     * Hook for subclasses, called by addKeyframeWithData after the keyframe is stored and before
     * the interpolator name is replaced; empty here.
     */
    protected void onKeyframeAdded(Object point) {
    }

    /**
     * The Keyframe constructor takes its arguments in a different order, so the stored fields end
     * up as: time holds position, outTangent holds time, weight holds curveIn, tangent holds
     * curveOut and value holds value.
     */
    public void addKeyframe(int position, int segment, String interpolator, int timeType, float time, float curveIn, float curveOut, float value) {
        keyframes.add(new Keyframe(position, time, curveIn, curveOut, value));
        if (timeType != -1) {
            type2 = timeType;
        }
        mode = segment;
        interpolatorName = interpolator;
    }

    public void addKeyframeWithData(int position, int segment, String interpolator, int timeType, float time, float curveIn, float curveOut, float value, Object data) {
        keyframes.add(new Keyframe(position, time, curveIn, curveOut, value));
        if (timeType != -1) {
            type2 = timeType;
        }
        mode = segment;
        onKeyframeAdded(data);
        interpolatorName = interpolator;
    }

    public void setLabel(String txt) {
        label = txt;
    }

    /**
     * An empty list returns early and leaves any earlier solver in place.
     */
    public void build(float duration) {
        int size = this.keyframes.size();
        if (size == 0) return;
        // keyframes are ordered by their position before the curves are built
        Collections.sort(this.keyframes, new Comparator<Keyframe>() {
            @Override
            public int compare(Keyframe left, Keyframe right) {
                return Integer.compare(left.time, right.time);
            }
        });
        // Row i of y holds value, weight and tangent, and x[i] is outTangent scaled by 0.01, so a
        // keyframe added with time 50 gets x of 0.5.
        double[] x = new double[size];
        double[][] y = new double[size][3];
        this.solver = new KeyframeSolver(this.mode, this.interpolatorName, this.type2, size);
        int i = 0;
        Iterator<Keyframe> it = this.keyframes.iterator();
        while (it.hasNext()) {
            Keyframe f = it.next();
            x[i] = ((double) f.outTangent) * 0.01d;
            double[] yy = y[i];
            yy[0] = (double) f.value;
            yy[1] = (double) f.weight;
            yy[2] = (double) f.tangent;
            this.solver.setPoint(i, f.time, f.outTangent, f.weight, f.tangent, f.value);
            i++;
        }
        // finish must follow every setPoint call, since it reads all the arrays to build the
        // interpolator points and the spline.
        this.solver.finish(duration);
        this.curve = SplineBuilder.create(0, x, y);
    }

    public boolean isLinear() {
        return this.type2 == 1;
    }

    @Override
    public String toString() {
        // Starts from the label, which prints as null when unset, and appends each keyframe as
        // [position , value] with at most two decimals, e.g. label a, position 10 and value 1.234
        // give "a[10 , 1.23] ".
        String str = this.label;
        NumberFormat df = new DecimalFormat("##.##");
        Iterator<Keyframe> it = this.keyframes.iterator();
        while (it.hasNext()) {
            Keyframe keyframe = it.next();
            str = str + "[" + keyframe.time + " , " + df.format((double) keyframe.value) + "] ";
        }
        return str;
    }

    static class Keyframe {
        int time;
        float outTangent;
        float tangent;
        float value;
        float weight;

        Keyframe(int position, float curveIn, float curveOut, float value2, float time2) {
            this.time = position;
            this.value = time2;
            this.outTangent = curveIn;
            this.weight = curveOut;
            this.tangent = value2;
        }
    }

    static class KeyframeSolver {
        double[] coeffs;
        private final int type;
        double[] derivs;
        int interpolation;
        CurveInterpolator interpolator;
        private final int indexX = 0;
        private final int indexY = 1;
        private final int indexZ = 2;
        float[] leftTangents;
        SplineBuilder spline;
        float[] values;
        double[] percents;
        float[] scales;
        float[] rightTangents;
        float[] speeds;
        float progress;

        KeyframeSolver(int _interpolation, String cust, int _type, int _size) {
            this.interpolator = new CurveInterpolator();
            this.interpolation = _interpolation;
            this.type = _type;
            this.interpolator.setType(_interpolation, cust);
            this.values = new float[_size];
            this.percents = new double[_size];
            this.scales = new float[_size];
            this.leftTangents = new float[_size];
            this.rightTangents = new float[_size];
            this.speeds = new float[_size];
        }

        public double valueAt(float t) {
            SplineBuilder sb = this.spline;
            if (sb != null) {
                double tt = (double) t;
                sb.getSlope(tt, this.derivs);
                this.spline.getPos(tt, this.coeffs);
            } else {
                // Without a spline the derivatives are zero and coeffs keep whatever the last
                // evaluation left in them.
                double[] derivArray = this.derivs;
                derivArray[0] = 0.0d;
                derivArray[1] = 0.0d;
                derivArray[2] = 0.0d;
            }
            // Index 1 of each row is passed to the interpolator, and the sum has the form of the
            // product-rule derivative of the expression slopeAt returns.
            double currentTangent = this.interpolator.getValue((double) t, this.coeffs[1]);
            double currentSpeed = this.interpolator.getSlope((double) t, this.coeffs[1], this.derivs[1]);
            return this.derivs[0] + (currentTangent * this.derivs[2]) + (currentSpeed * this.coeffs[2]);
        }

        public double slopeAt(float t) {
            SplineBuilder sb = this.spline;
            if (sb != null) {
                sb.getPos((double) t, this.coeffs);
            } else {
                // With a single keyframe there is no spline, so every t uses the first keyframe's
                // tangents and value.
                double[] coeffArray = this.coeffs;
                coeffArray[0] = (double) this.leftTangents[0];
                coeffArray[1] = (double) this.rightTangents[0];
                coeffArray[2] = (double) this.values[0];
            }
            // Rows are laid out as left tangent, right tangent, value, so the result is the left
            // tangent plus the interpolator's value at t, taken with the right tangent, times the
            // value.
            return this.coeffs[0] + (this.interpolator.getValue((double) t, this.coeffs[1]) * this.coeffs[2]);
        }

        public void setPoint(int ix, int locationKF, float Weight, float prevLocationKF, float nextLocationKF, float val) {
            this.percents[ix] = locationKF / 100.0d;
            this.scales[ix] = Weight;
            this.leftTangents[ix] = prevLocationKF;
            this.rightTangents[ix] = nextLocationKF;
            this.values[ix] = val;
        }

        /**
         * Pads the interpolator with end points at 0 and 1 when the first or last percent falls
         * inside that range, reusing the nearest keyframe's scale; e.g. percents 0.2 and 0.8 add
         * points at 0 and 1.
         */
        public void finish(float progress) {
            this.progress = progress;
            double[][] y2 = (double[][]) Array.newInstance(double.class, new int[]{this.percents.length, 3});
            this.coeffs = new double[(this.values.length + 2)];
            this.derivs = new double[(this.values.length + 2)];
            double[] firstPercents = this.percents;
            if (firstPercents[0] > 0.0d) {
                this.interpolator.addPoint(0.0d, (double) this.scales[0]);
            }
            double[] endPercents = this.percents;
            if (endPercents[endPercents.length - 1] < 1.0d) {
                double[] lastPercents = this.percents;
                CurveInterpolator curveInterpolator = this.interpolator;
                int length = lastPercents.length - 1;
                curveInterpolator.addPoint(1.0d, (double) this.scales[length]);
            }
            int i = 0;
            while (true) {
                double[] x = this.percents;
                if (i >= x.length) {
                    break;
                }
                double[] yy = y2[i];
                yy[0] = (double) this.leftTangents[i];
                yy[1] = (double) this.rightTangents[i];
                yy[2] = (double) this.values[i];
                this.interpolator.addPoint(x[i], (double) this.scales[i]);
                i++;
            }

            // The spline needs at least two points; with one keyframe it is set to null and both
            // evaluators take their no-spline branches.
            this.interpolator.normalize();
            if (this.percents.length > 1) {
                this.spline = SplineBuilder.create(0, this.percents, y2);
                return;
            }
            this.spline = null;
        }
    }
}
