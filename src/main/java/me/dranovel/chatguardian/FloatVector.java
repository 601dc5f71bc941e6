package me.dranovel.chatguardian;

public class FloatVector {

    private final float[] values;

    public FloatVector(float[] values) {
        this.values = values;
    }

    /**
     * The cosine similarity of the two vectors: 1 for the same direction, so closer is larger.
     */
    public double cosineDistance(FloatVector other) {
        double dot = 0, norm = 0, otherNorm = 0;
        for (int i = 0; i < values.length; i++) {
            dot += values[i] * other.values[i];
            norm += values[i] * values[i];
            otherNorm += other.values[i] * other.values[i];
        }
        return dot / Math.sqrt(norm * otherNorm);
    }
}
