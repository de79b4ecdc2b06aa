package com.obnedor;

/**
 * Todos los números que mueven las mecánicas del mod, en un solo lugar.
 *
 * Convenciones:
 *  - las chances van de 0 a 1;
 *  - cada escala da un bonus por nivel y un tope.
 */
public record Configuracion(
        // --- Niveles por bloques ---
        int bloquesPorNivel,
        int nivelMaximo,
        int extraNether,
        int extraEnd,
        int variacion,

        // --- Niveles por tiempo ---
        /** Días por cada nivel extra. Con 0 no hay niveles por tiempo. */
        int diasPorNivelExtra,
        /** Tope de niveles ganados por tiempo. */
        int nivelesPorTiempoMaximos,

        // --- Campeones ---
        /** Probabilidad de que un monstruo sea campeón. */
        double chanceDeCampeon,
        /** Cuántos niveles extra le da al campeón. */
        int nivelesDeCampeon,

        // --- Aplicación ---
        boolean escalarSpawners,
        boolean nombreSiempreVisible,
        boolean vidaEnElNombre,

        // --- Escalas de los monstruos: bonus por nivel y su tope ---
        Escala vida,
        Escala danio,
        Escala armadura,
        Escala velocidad,
        Escala rangoDeSeguimiento,
        Escala resistenciaAlEmpuje,
        int nivelRadioCreeper,
        int radioCreeperExtra,
        Escala chanceArmaduraExtra,
        int nivelesPorMaterialDeArmadura,
        boolean cascoParaLosQueSeQueman,
        Escala poderDeEncantamiento,
        Escala chanceSoltarEquipo,
        int nivelesPorTiradaExtra,
        int tiradasExtraMaximas,
        Escala chanceTiradaExtra,

        // --- Botines ---
        Rareza botinRaro,
        Rareza botinEpico,
        Rareza botinLegendario,

        /** Experiencia extra por nivel de mob. */
        double experienciaPorNivel,

        // --- Eventos: afijos, estampida, luna de sangre y jefe de zona ---
        Afijos afijos,
        Estampida estampida,
        LunaDeSangre lunaDeSangre,
        JefeDeZona jefeDeZona,

        /** Idioma de los mensajes (uno de Idioma.DISPONIBLES). */
        String idioma) {

    /**
     * Arguments are positional and must follow the component order above, so adding a component
     * means updating this list and both copy methods. With nivelMaximo 100, most scales reach
     * their cap exactly at the top level. For example, vida gives 0.08 × 100 = 8.0, while
     * chanceArmaduraExtra already reaches 0.5 at about level 67.
     */
    public static final Configuracion POR_DEFECTO = new Configuracion(
            100, 100, 20, 40, 1,
            5, 20,
            0.05, 10,
            false, false, true,
            new Escala(0.08, 8.0),   // vida
            new Escala(0.04, 4.0),   // daño
            new Escala(0.12, 12.0),  // armadura
            new Escala(0.002, 0.2),  // velocidad
            new Escala(0.005, 0.5),  // rango de seguimiento
            new Escala(0.005, 0.5),  // resistencia al empuje
            60, 1,                   // nivelRadioCreeper, radioCreeperExtra
            new Escala(0.0075, 0.5), // chance de armadura extra
            20,                      // nivelesPorMaterialDeArmadura
            false,                   // cascoParaLosQueSeQueman
            new Escala(0.3, 30.0),   // poder de encantamiento
            new Escala(0.002, 0.25), // chance de soltar equipo
            16, 6,                   // nivelesPorTiradaExtra, tiradasExtraMaximas
            new Escala(0.005, 0.5),  // chance de tirada extra
            new Rareza(20, 0.15),
            new Rareza(50, 0.1),
            new Rareza(80, 0.05),
            0.05,
            new Afijos(1.0, 0.3, 0.5, 3.0F, 30, 2, 3, 10, 6.0, 0.5, 5, 2, 3, 2, 0.5, 3, true, 10, 0.0),
            new Estampida(true, 0.03, 3, 10, 6, 10, 16, 24, 32, 0.25, 180),
            new LunaDeSangre(true, 0.5, 10, 0.5),
            new JefeDeZona(true, 0.01, 2, 15, 20, 3.0, 3, 48, 60, 0.5, 0.25, 0.3, 2, 10, 6, 1.0, 1.5, 24, true, 0.4),
            Idioma.INGLES);

    /** Igual que esta configuración, pero con otra variación. */
    public Configuracion conVariacion(int variacion) {
        // Copies every other component in declaration order. Swapping two neighbouring int
        // arguments still compiles, so a misplaced one goes unnoticed. The result is not validated
        // here.
        return new Configuracion(
                bloquesPorNivel, nivelMaximo, extraNether, extraEnd, variacion,
                diasPorNivelExtra, nivelesPorTiempoMaximos,
                chanceDeCampeon, nivelesDeCampeon,
                escalarSpawners, nombreSiempreVisible, vidaEnElNombre,
                vida, danio, armadura, velocidad, rangoDeSeguimiento, resistenciaAlEmpuje,
                nivelRadioCreeper, radioCreeperExtra, chanceArmaduraExtra, nivelesPorMaterialDeArmadura,
                cascoParaLosQueSeQueman, poderDeEncantamiento, chanceSoltarEquipo, nivelesPorTiradaExtra,
                tiradasExtraMaximas, chanceTiradaExtra,
                botinRaro, botinEpico, botinLegendario, experienciaPorNivel,
                afijos, estampida, lunaDeSangre, jefeDeZona, idioma);
    }

    /**
     * Igual que esta configuración, pero con otros valores de niveles por tiempo y de campeones.
     */
    public Configuracion conExtras(int diasPorNivelExtra, int nivelesPorTiempoMaximos,
                                   double chanceDeCampeon, int nivelesDeCampeon) {
        // Same positional copy as conVariacion, with only the four given values changed. They are
        // range-checked only if validar runs on the result.
        return new Configuracion(
                bloquesPorNivel, nivelMaximo, extraNether, extraEnd, variacion,
                diasPorNivelExtra, nivelesPorTiempoMaximos,
                chanceDeCampeon, nivelesDeCampeon,
                escalarSpawners, nombreSiempreVisible, vidaEnElNombre,
                vida, danio, armadura, velocidad, rangoDeSeguimiento, resistenciaAlEmpuje,
                nivelRadioCreeper, radioCreeperExtra, chanceArmaduraExtra, nivelesPorMaterialDeArmadura,
                cascoParaLosQueSeQueman, poderDeEncantamiento, chanceSoltarEquipo, nivelesPorTiradaExtra,
                tiradasExtraMaximas, chanceTiradaExtra,
                botinRaro, botinEpico, botinLegendario, experienciaPorNivel,
                afijos, estampida, lunaDeSangre, jefeDeZona, idioma);
    }

    /**
     * Lanza IllegalArgumentException con un mensaje claro si algún valor no es válido.
     */
    public void validar() {
        // Checks run in order and the first failure throws, so each call reports a single message.
        // Fields not checked here are accepted as given: extraNether, extraEnd,
        // experienciaPorNivel, the creeper values, Rareza.chance and the Escala numbers.
        exigir(bloquesPorNivel >= 1, "bloquesPorNivel tiene que ser 1 o más");
        exigir(nivelMaximo >= 1, "nivelMaximo tiene que ser 1 o más");
        exigir(variacion >= 0, "variacion no puede ser negativa");
        exigir(diasPorNivelExtra >= 0, "diasPorNivelExtra no puede ser negativo (0 lo desactiva)");
        exigir(nivelesPorTiempoMaximos >= 0, "nivelesPorTiempoMaximos no puede ser negativo");
        exigir(chanceDeCampeon >= 0 && chanceDeCampeon <= 1, "chanceDeCampeon va de 0 a 1");
        exigir(nivelesDeCampeon >= 0, "nivelesDeCampeon no puede ser negativo");
        // This is also the divisor in EquipoPorNivel.material, so 0 would throw
        // ArithmeticException there.
        exigir(nivelesPorMaterialDeArmadura >= 1, "nivelesPorMaterialDeArmadura tiene que ser 1 o más");
        exigir(nivelesPorTiradaExtra >= 1, "nivelesPorTiradaExtra tiene que ser 1 o más");
        exigir(tiradasExtraMaximas >= 0, "tiradasExtraMaximas no puede ser negativo");

        for (Escala escala : new Escala[] {
                vida, danio, armadura, velocidad, rangoDeSeguimiento, resistenciaAlEmpuje,
                chanceArmaduraExtra, poderDeEncantamiento, chanceSoltarEquipo, chanceTiradaExtra}) {
            // Only presence is checked. porNivel and tope may be negative, or above 1 even for the
            // chance scales.
            exigir(escala != null, "falta una de las escalas");
        }
        for (Rareza rareza : new Rareza[] {botinRaro, botinEpico, botinLegendario}) {
            exigir(rareza != null, "falta uno de los botines");
            // Runs after the null check of the same element. The previous exigir throws first, so
            // nivelMinimo is never read from null.
            exigir(rareza.nivelMinimo() >= 1, "el nivelMinimo de un botín tiene que ser 1 o más");
        }
        // Must stay before every check below, since they all read these records. A missing record
        // then fails with this message instead of a NullPointerException.
        exigir(afijos != null && estampida != null && lunaDeSangre != null && jefeDeZona != null,
                "falta uno de los eventos");
        exigir(afijos.chance() >= 0 && afijos.chance() <= 1, "afijos.chance va de 0 a 1");
        exigir(afijos.chanceTeletransporte() >= 0 && afijos.chanceTeletransporte() <= 1,
                "afijos.chanceTeletransporte va de 0 a 1");
        exigir(afijos.ticksEntreParticulas() >= 1, "afijos.ticksEntreParticulas tiene que ser 1 o más");
        exigir(afijos.escala() >= 0 && jefeDeZona.escala() >= 0,
                "afijos.escala y jefeDeZona.escala no pueden ser negativas (0 = tamaño normal)");
        exigir(afijos.nivelVeneno() >= 1 && afijos.nivelCongelante() >= 1,
                "afijos.nivelVeneno y nivelCongelante tienen que ser 1 o más (1 = nivel I)");
        exigir(estampida.chancePorMinuto() >= 0 && estampida.chancePorMinuto() <= 1,
                "estampida.chancePorMinuto va de 0 a 1");
        exigir(estampida.nivelesPorMobExtra() >= 1, "estampida.nivelesPorMobExtra tiene que ser 1 o más");
        exigir(estampida.mobsBase() >= 1, "estampida.mobsBase tiene que ser 1 o más");
        exigir(estampida.distanciaMinima() >= 1 && estampida.distanciaMaxima() >= estampida.distanciaMinima(),
                "estampida.distanciaMaxima tiene que ser mayor o igual que distanciaMinima, y las dos 1 o más");
        exigir(estampida.segundosMaximos() >= 1, "estampida.segundosMaximos tiene que ser 1 o más");
        exigir(lunaDeSangre.chance() >= 0 && lunaDeSangre.chance() <= 1, "lunaDeSangre.chance va de 0 a 1");
        exigir(lunaDeSangre.chanceDeCompania() >= 0 && lunaDeSangre.chanceDeCompania() <= 1,
                "lunaDeSangre.chanceDeCompania va de 0 a 1");
        exigir(jefeDeZona.chancePorMinuto() >= 0 && jefeDeZona.chancePorMinuto() <= 1,
                "jefeDeZona.chancePorMinuto va de 0 a 1");
        exigir(jefeDeZona.multiplicadorDeVida() >= 1, "jefeDeZona.multiplicadorDeVida tiene que ser 1 o más");
        exigir(jefeDeZona.radioDeBarra() >= 1 && jefeDeZona.segundosAbandonado() >= 1,
                "jefeDeZona.radioDeBarra y segundosAbandonado tienen que ser 1 o más");
        exigir(jefeDeZona.vidaFuria() >= 0 && jefeDeZona.vidaFuria() <= 1, "jefeDeZona.vidaFuria va de 0 a 1 (0 la apaga)");
        exigir(jefeDeZona.segundosEntreHabilidades() >= 1, "jefeDeZona.segundosEntreHabilidades tiene que ser 1 o más");
        exigir(jefeDeZona.radioOnda() >= 1 && jefeDeZona.radioTiron() >= jefeDeZona.radioOnda(),
                "jefeDeZona.radioTiron tiene que ser mayor o igual que radioOnda, y los dos 1 o más");
        exigir(idioma != null && Idioma.DISPONIBLES.contains(idioma), "idioma tiene que ser " + String.join(" o ", Idioma.DISPONIBLES));
    }

    /**
     * Both arguments are evaluated before the call, so concatenated messages such as the idioma
     * one are built even when the check passes.
     */
    private static void exigir(boolean condicion, String mensaje) {
        if (!condicion) {
            throw new IllegalArgumentException(mensaje);
        }
    }

    /**
     * Una mejora que crece por nivel y que no se pasa de un tope.
     */
    public record Escala(double porNivel, double tope) {

        /** El bono desde cero, con su tope. */
        public double en(int nivel) {
            // Only the upper end is capped, so a negative level or porNivel gives a negative
            // bonus. With vida (0.08, 8.0), level 50 gives 4.0 and level 150 gives 8.0.
            return Math.min(porNivel * nivel, tope);
        }

        /** El bono sumado a un valor base, con su tope. */
        public double sobre(double base, int nivel) {
            // The cap applies to base plus bonus, not to the bonus alone, so a base already above
            // tope comes back lowered to tope. With (0.002, 0.25), base 0.085 at level 50 gives
            // 0.185, but base 0.5 gives 0.25.
            return Math.min(base + porNivel * nivel, tope);
        }
    }

    /** Una rareza de botín: desde qué nivel de mob aparece y con qué chance. */
    public record Rareza(int nivelMinimo, double chance) {
    }

    /**
     * Los afijos de los mobs.
     */
    public record Afijos(
            /** Probabilidad de que un mob tenga un afijo. */
            double chance,
            double velocidadVeloz,
            double curacionVampiro,
            float potenciaExplosivo,
            /** Mecha del explosivo, en ticks. */
            int ticksDeMecha,
            int refuerzosInvocador,
            int invocacionesMaximas,
            int segundosEntreInvocaciones,
            double armaduraBlindado,
            double empujeBlindado,
            int segundosVeneno,
            /** Nivel del veneno (1 = nivel I). */
            int nivelVeneno,
            int segundosCongelante,
            /** Nivel del congelante (1 = nivel I). */
            int nivelCongelante,
            double chanceTeletransporte,
            int segundosEntreTeletransportes,
            /** Si salen partículas y cada cuántos ticks. */
            boolean particulas,
            int ticksEntreParticulas,
            /** Tamaño extra (0 = tamaño normal). */
            double escala) {
    }

    /**
     * La estampida: una oleada de mobs que aparece alrededor del jugador.
     */
    public record Estampida(
            boolean activa,
            double chancePorMinuto,
            int diasEntreEstampidas,
            int nivelMinimo,
            int mobsBase,
            int nivelesPorMobExtra,
            int mobsMaximos,
            int distanciaMinima,
            int distanciaMaxima,
            double velocidadExtra,
            int segundosMaximos) {
    }

    /** La luna de sangre. */
    public record LunaDeSangre(
            boolean activa,
            double chance,
            int nivelesExtra,
            double chanceDeCompania) {
    }

    /**
     * El jefe de zona.
     */
    public record JefeDeZona(
            boolean activo,
            double chancePorMinuto,
            int diasEntreJefes,
            int nivelMinimo,
            int nivelesExtra,
            /** Multiplicador sobre la vida base. */
            double multiplicadorDeVida,
            int escoltas,
            int radioDeBarra,
            int segundosAbandonado,
            /** Vida desde la que entra en furia (0 la apaga). */
            double vidaFuria,
            double velocidadFuria,
            double danioFuria,
            int escoltasFuria,
            int segundosEntreHabilidades,
            int radioOnda,
            double danioOnda,
            double fuerzaOnda,
            int radioTiron,
            /** Contorno y escala para distinguirlo de los normales. */
            boolean contorno,
            double escala) {
    }
}
