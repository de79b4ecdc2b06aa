// Stand-in for Minecraft: an axis-aligned box.
package net.minecraft.world.phys;

import java.util.Optional;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public AABB inflate(double cuanto) {
        return new AABB(minX - cuanto, minY - cuanto, minZ - cuanto, maxX + cuanto, maxY + cuanto, maxZ + cuanto);
    }

    public boolean intersects(AABB otra) {
        return minX < otra.maxX && maxX > otra.minX && minY < otra.maxY && maxY > otra.minY && minZ < otra.maxZ && maxZ > otra.minZ;
    }

    public boolean contains(Vec3 punto) {
        return punto.x() >= minX && punto.x() < maxX && punto.y() >= minY && punto.y() < maxY && punto.z() >= minZ && punto.z() < maxZ;
    }

    /** Dónde entra en la caja el segmento de desde a hasta. */
    public Optional<Vec3> clip(Vec3 desde, Vec3 hasta) {
        // Starting entrada at 0 makes a segment that begins inside the box return its own start
        // point, where Minecraft's clip finds no face crossed and gives empty.
        double entrada = 0;
        double salida = 1;
        double[] origen = {desde.x(), desde.y(), desde.z()};
        double[] delta = {hasta.x() - desde.x(), hasta.y() - desde.y(), hasta.z() - desde.z()};
        double[] min = {minX, minY, minZ};
        double[] max = {maxX, maxY, maxZ};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(delta[i]) < 1.0E-9) {
                if (origen[i] < min[i] || origen[i] > max[i]) {
                    return Optional.empty();
                }
                continue;
            }
            double t1 = (min[i] - origen[i]) / delta[i];
            double t2 = (max[i] - origen[i]) / delta[i];
            entrada = Math.max(entrada, Math.min(t1, t2));
            salida = Math.min(salida, Math.max(t1, t2));
        }
        return entrada <= salida ? Optional.of(desde.add(delta[0] * entrada, delta[1] * entrada, delta[2] * entrada)) : Optional.empty();
    }
}
