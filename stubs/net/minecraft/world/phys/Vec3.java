// Stand-in for Minecraft: a point or a vector.
package net.minecraft.world.phys;

public final class Vec3 {
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double z() {
        return z;
    }

    @Override
    public boolean equals(Object otro) {
        // Compares with ==, so NaN never equals itself and 0.0 equals -0.0, whereas Minecraft's
        // Vec3 uses Double.compare, where the reverse holds for both.
        return otro instanceof Vec3 v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }

    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    public Vec3 add(Vec3 otro) {
        return new Vec3(x + otro.x, y + otro.y, z + otro.z);
    }

    public Vec3 add(double dx, double dy, double dz) {
        return new Vec3(x + dx, y + dy, z + dz);
    }

    public Vec3 subtract(Vec3 otro) {
        return new Vec3(x - otro.x, y - otro.y, z - otro.z);
    }

    public Vec3 multiply(double mx, double my, double mz) {
        return new Vec3(x * mx, y * my, z * mz);
    }

    public Vec3 scale(double factor) {
        return multiply(factor, factor, factor);
    }

    public double lengthSqr() {
        return x * x + y * y + z * z;
    }

    public double length() {
        return Math.sqrt(lengthSqr());
    }

    public Vec3 normalize() {
        double largo = length();
        return largo < 1.0E-5 ? ZERO : scale(1 / largo);
    }

    public double distanceToSqr(Vec3 otro) {
        return subtract(otro).lengthSqr();
    }

    public double distanceTo(Vec3 otro) {
        return Math.sqrt(distanceToSqr(otro));
    }
}
