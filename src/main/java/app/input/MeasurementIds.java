/*
 * Builds a fixed set of long identifiers once, in a static initializer, by passing small integer
 * codes to d_2.b and keeping twelve of the results in eventIdA through eventIdL. Between those
 * steps the initializer also makes many other d_2.b calls, and five-argument calls to a_2.k, whose
 * results are not stored. Callers read the fields directly and compare them with isSameId. There
 * is no instance state, and nothing needs setting up beyond touching the class.
 */
package app.input;

import com.bumptech.glide.d_2;

/**
 * Declared abstract with no instance members, so it serves only as a holder for the static fields
 * and the helper below.
 */
public abstract class MeasurementIds {
    /**
     * Set to 0 in the static block rather than at its declaration, so it is not a compile-time
     * constant: any read of it, like any read of the event ids, first runs the whole static
     * initializer.
     */
    public static final int reservedCode;

    /**
     * Holds the value d_2.b returns for code 4; each eventId field below is likewise the result of
     * one d_2.b call, named in the static block.
     */
    public static final long eventIdA;

    public static final long eventIdB;

    public static final long eventIdC;

    public static final long eventIdD;

    public static final long eventIdE;

    public static final long eventIdF;

    public static final long eventIdG;

    public static final long eventIdH;

    public static final long eventIdI;

    public static final long eventIdJ;

    public static final long eventIdK;

    public static final long eventIdL;

    static {
        // The statements run in exactly this source order, once per class load. The codes are not
        // ascending (for example 112 is passed before 111), so reordering lines changes the order
        // in which d_2.b and a_2.k receive them.
        reservedCode = 0;
        d_2.b(0);
        d_2.b(1);
        d_2.b(2);
        d_2.b(3);
        eventIdA = d_2.b(4);
        // a_2.k takes five integer codes per call and its result is not kept; these calls
        // interleave with the d_2.b calls and run at the same point in class initialization.
        com.google.android.gms.measurement.internal.a_2.k(259, 260, 261, 262, 263);
        com.google.android.gms.measurement.internal.a_2.k(280, 281, 282, 283, 5);
        d_2.b(6);
        // eventIdB to eventIdF come from the consecutive codes 19 to 23.
        eventIdB = d_2.b(19);
        eventIdC = d_2.b(20);
        eventIdD = d_2.b(21);
        eventIdE = d_2.b(22);
        eventIdF = d_2.b(23);
        com.google.android.gms.measurement.internal.a_2.k(268, 269, 270, 271, 24);
        com.google.android.gms.measurement.internal.a_2.k(25, 26, 27, 28, 7);
        com.google.android.gms.measurement.internal.a_2.k(8, 9, 10, 11, 12);
        com.google.android.gms.measurement.internal.a_2.k(13, 14, 15, 16, 81);
        com.google.android.gms.measurement.internal.a_2.k(69, 17, 70, 18, 29);
        com.google.android.gms.measurement.internal.a_2.k(30, 31, 32, 33, 34);
        com.google.android.gms.measurement.internal.a_2.k(35, 36, 37, 38, 39);
        com.google.android.gms.measurement.internal.a_2.k(40, 41, 42, 43, 44);
        com.google.android.gms.measurement.internal.a_2.k(45, 46, 47, 48, 49);
        com.google.android.gms.measurement.internal.a_2.k(50, 51, 52, 53, 54);
        com.google.android.gms.measurement.internal.a_2.k(55, 56, 57, 58, 59);
        d_2.b(60);
        eventIdG = d_2.b(61);
        d_2.b(62);
        d_2.b(63);
        d_2.b(64);
        d_2.b(65);
        eventIdH = d_2.b(66);
        d_2.b(67);
        d_2.b(112);
        eventIdI = d_2.b(111);
        com.google.android.gms.measurement.internal.a_2.k(113, 114, 115, 116, 117);
        com.google.android.gms.measurement.internal.a_2.k(118, 119, 120, 121, 122);
        com.google.android.gms.measurement.internal.a_2.k(123, 124, 277, 278, 279);
        com.google.android.gms.measurement.internal.a_2.k(68, 71, 72, 76, 73);
        com.google.android.gms.measurement.internal.a_2.k(74, 75, 77, 78, 79);
        d_2.b(80);
        d_2.b(82);
        d_2.b(83);
        d_2.b(84);
        eventIdJ = d_2.b(92);
        eventIdK = d_2.b(93);
        com.google.android.gms.measurement.internal.a_2.k(94, 95, 96, 97, 98);
        com.google.android.gms.measurement.internal.a_2.k(99, 100, 101, 102, 103);
        com.google.android.gms.measurement.internal.a_2.k(104, 105, 106, 107, 108);
        com.google.android.gms.measurement.internal.a_2.k(109, 110, 188, 189, 190);
        com.google.android.gms.measurement.internal.a_2.k(191, 192, 193, 194, 195);
        com.google.android.gms.measurement.internal.a_2.k(196, 197, 198, 199, 200);
        com.google.android.gms.measurement.internal.a_2.k(201, 202, 203, 125, 131);
        com.google.android.gms.measurement.internal.a_2.k(132, 133, 134, 135, 136);
        com.google.android.gms.measurement.internal.a_2.k(137, 138, 139, 140, 141);
        com.google.android.gms.measurement.internal.a_2.k(142, 143, 144, 145, 146);
        com.google.android.gms.measurement.internal.a_2.k(147, 148, 149, 150, 151);
        com.google.android.gms.measurement.internal.a_2.k(152, 153, 154, 155, 156);
        d_2.b(157);
        d_2.b(158);
        d_2.b(159);
        // eventIdL, from code 160, is the last stored field; the remaining calls down to
        // d_2.b(288) run only during initialization.
        eventIdL = d_2.b(160);
        com.google.android.gms.measurement.internal.a_2.k(161, 162, 163, 126, 127);
        com.google.android.gms.measurement.internal.a_2.k(85, 86, 130, 87, 88);
        com.google.android.gms.measurement.internal.a_2.k(89, 90, 128, 222, 129);
        com.google.android.gms.measurement.internal.a_2.k(226, 272, 273, 274, 275);
        com.google.android.gms.measurement.internal.a_2.k(91, 164, 165, 166, 167);
        com.google.android.gms.measurement.internal.a_2.k(168, 169, 170, 171, 172);
        com.google.android.gms.measurement.internal.a_2.k(173, 174, 175, 176, 177);
        com.google.android.gms.measurement.internal.a_2.k(178, 179, 180, 181, 182);
        com.google.android.gms.measurement.internal.a_2.k(183, 184, 185, 186, 187);
        com.google.android.gms.measurement.internal.a_2.k(204, 205, 206, 207, 208);
        com.google.android.gms.measurement.internal.a_2.k(209, 210, 211, 212, 213);
        com.google.android.gms.measurement.internal.a_2.k(214, 215, 216, 217, 218);
        com.google.android.gms.measurement.internal.a_2.k(219, 220, 221, 223, 224);
        com.google.android.gms.measurement.internal.a_2.k(276, 225, 229, 230, 231);
        com.google.android.gms.measurement.internal.a_2.k(232, 233, 234, 235, 236);
        com.google.android.gms.measurement.internal.a_2.k(237, 238, 239, 240, 241);
        com.google.android.gms.measurement.internal.a_2.k(242, 243, 244, 245, 246);
        com.google.android.gms.measurement.internal.a_2.k(247, 248, 249, 250, 251);
        com.google.android.gms.measurement.internal.a_2.k(252, 253, 254, 255, 256);
        com.google.android.gms.measurement.internal.a_2.k(257, 258, 264, 265, 266);
        com.google.android.gms.measurement.internal.a_2.k(267, 284, 285, 286, 287);
        d_2.b(288);
    }

    /**
     * Compares two ids by primitive equality, so isSameId(eventIdB, eventIdB) is true, and ids
     * from different codes are equal only when d_2.b returned the same long for both.
     */
    public static final boolean isSameId(long id1, long id2) {
        return id1 == id2;
    }
}
