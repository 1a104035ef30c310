package com.evlalia.android;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that reads it.
 * A changed number here reaches a caller only after that caller is recompiled as well. Being
 * constants, the fields can also serve as switch case labels. All 416 values share the high half
 * 0x7f09 and differ only in the low 16 bits, and no two are equal, so each value maps back to
 * exactly one field. The top byte 0x7f has its sign bit clear, so every value is a positive int,
 * from 0x7f090029 up to 0x7f0903fd.
 */
public final class ResourceIds {
	/**
	 * The values do not follow declaration order. Sorted by number, they fall into sixteen
	 * separate blocks by suffix, and each idLow block sits directly before the idUp block with the
	 * same suffix. In the low 16 bits, the unsuffixed idLow fields take 0x29 to 0x80 and the
	 * unsuffixed idUp fields follow at 0x81 to 0xab. Next come idLow*0 at 0xad to 0x107 and idUp*0
	 * at 0x108 to 0x14b, and so on, up to idUp*6, which ends at 0x3fd.
	 */
	public static final int idUpA = 0x7f090081;
	/**
	 * Within one letter the ids strictly ascend by suffix, A < A0 < A1 < ... < A6. Within a single
	 * block they also ascend from A to Z. Ids from different blocks compare only by block
	 * position, as laid out above.
	 */
	public static final int idUpA0 = 0x7f090108;
	public static final int idUpA1 = 0x7f090179;
	public static final int idUpA2 = 0x7f0901f2;
	public static final int idUpA3 = 0x7f090245;
	public static final int idUpA4 = 0x7f0902c0;
	public static final int idUpA5 = 0x7f09036a;
	public static final int idUpA6 = 0x7f0903b3;
	/**
	 * Neighbouring letters are not one apart: idUpA ends in 0x81 and idUpB in 0x83. No id can be
	 * computed from a letter by adding an offset, so look each one up by name.
	 */
	public static final int idUpB = 0x7f090083;
	public static final int idUpB0 = 0x7f09010a;
	public static final int idUpB1 = 0x7f09018a;
	public static final int idUpB2 = 0x7f0901f3;
	public static final int idUpB3 = 0x7f090246;
	public static final int idUpB4 = 0x7f0902c3;
	public static final int idUpB5 = 0x7f09036b;
	public static final int idUpB6 = 0x7f0903b4;
	public static final int idUpC = 0x7f090084;
	public static final int idUpC0 = 0x7f09010c;
	public static final int idUpC1 = 0x7f0901a4;
	public static final int idUpC2 = 0x7f0901f4;
	public static final int idUpC3 = 0x7f09025b;
	public static final int idUpC4 = 0x7f0902c5;
	public static final int idUpC5 = 0x7f09036d;
	public static final int idUpC6 = 0x7f0903b5;
	public static final int idUpD = 0x7f090085;
	public static final int idUpD0 = 0x7f09010d;
	public static final int idUpD1 = 0x7f0901a6;
	public static final int idUpD2 = 0x7f0901f6;
	public static final int idUpD3 = 0x7f090263;
	public static final int idUpD4 = 0x7f0902c6;
	public static final int idUpD5 = 0x7f09036e;
	public static final int idUpD6 = 0x7f0903b6;
	public static final int idUpE = 0x7f090086;
	public static final int idUpE0 = 0x7f09010e;
	public static final int idUpE1 = 0x7f0901a8;
	public static final int idUpE2 = 0x7f0901fa;
	public static final int idUpE3 = 0x7f090264;
	public static final int idUpE4 = 0x7f0902c7;
	public static final int idUpE5 = 0x7f09036f;
	public static final int idUpE6 = 0x7f0903b7;
	public static final int idUpF = 0x7f090087;
	public static final int idUpF0 = 0x7f09010f;
	public static final int idUpF1 = 0x7f0901a9;
	public static final int idUpF2 = 0x7f0901fb;
	public static final int idUpF3 = 0x7f090265;
	public static final int idUpF4 = 0x7f0902c8;
	public static final int idUpF5 = 0x7f090370;
	public static final int idUpF6 = 0x7f0903b8;
	public static final int idUpG = 0x7f090088;
	public static final int idUpG0 = 0x7f090110;
	public static final int idUpG1 = 0x7f0901ab;
	public static final int idUpG2 = 0x7f0901fc;
	public static final int idUpG3 = 0x7f090266;
	public static final int idUpG4 = 0x7f0902c9;
	public static final int idUpG5 = 0x7f090371;
	public static final int idUpG6 = 0x7f0903b9;
	public static final int idUpH = 0x7f090089;
	public static final int idUpH0 = 0x7f090113;
	public static final int idUpH1 = 0x7f0901ac;
	public static final int idUpH2 = 0x7f090206;
	public static final int idUpH3 = 0x7f09027b;
	public static final int idUpH4 = 0x7f0902dd;
	public static final int idUpH5 = 0x7f090372;
	public static final int idUpH6 = 0x7f0903ba;
	public static final int idUpI = 0x7f09008a;
	public static final int idUpI0 = 0x7f09012e;
	public static final int idUpI1 = 0x7f0901ae;
	public static final int idUpI2 = 0x7f090207;
	public static final int idUpI3 = 0x7f09027c;
	public static final int idUpI4 = 0x7f0902e0;
	public static final int idUpI5 = 0x7f090373;
	public static final int idUpI6 = 0x7f0903bb;
	public static final int idUpJ = 0x7f09008b;
	public static final int idUpJ0 = 0x7f090130;
	public static final int idUpJ1 = 0x7f0901b2;
	public static final int idUpJ2 = 0x7f090208;
	public static final int idUpJ3 = 0x7f090282;
	public static final int idUpJ4 = 0x7f0902e1;
	public static final int idUpJ5 = 0x7f090374;
	public static final int idUpJ6 = 0x7f0903bd;
	public static final int idUpK = 0x7f09008c;
	public static final int idUpK0 = 0x7f090131;
	public static final int idUpK1 = 0x7f0901b3;
	public static final int idUpK2 = 0x7f09020a;
	public static final int idUpK3 = 0x7f090283;
	public static final int idUpK4 = 0x7f0902e6;
	public static final int idUpK5 = 0x7f090375;
	public static final int idUpK6 = 0x7f0903be;
	public static final int idUpL = 0x7f09008d;
	public static final int idUpL0 = 0x7f090132;
	public static final int idUpL1 = 0x7f0901b4;
	public static final int idUpL2 = 0x7f09020b;
	public static final int idUpL3 = 0x7f090285;
	public static final int idUpL4 = 0x7f0902e7;
	public static final int idUpL5 = 0x7f090376;
	public static final int idUpL6 = 0x7f0903bf;
	public static final int idUpM = 0x7f09008e;
	public static final int idUpM0 = 0x7f09013c;
	public static final int idUpM1 = 0x7f0901b5;
	public static final int idUpM2 = 0x7f09020c;
	public static final int idUpM3 = 0x7f090286;
	public static final int idUpM4 = 0x7f0902f7;
	public static final int idUpM5 = 0x7f090377;
	public static final int idUpM6 = 0x7f0903d6;
	public static final int idUpN = 0x7f09008f;
	public static final int idUpN0 = 0x7f09013e;
	public static final int idUpN1 = 0x7f0901b7;
	public static final int idUpN2 = 0x7f09020d;
	public static final int idUpN3 = 0x7f090287;
	public static final int idUpN4 = 0x7f0902f8;
	public static final int idUpN5 = 0x7f090378;
	public static final int idUpN6 = 0x7f0903d7;
	public static final int idUpO = 0x7f090090;
	public static final int idUpO0 = 0x7f090140;
	public static final int idUpO1 = 0x7f0901b8;
	public static final int idUpO2 = 0x7f09020e;
	public static final int idUpO3 = 0x7f090288;
	public static final int idUpO4 = 0x7f0902fb;
	public static final int idUpO5 = 0x7f090379;
	public static final int idUpO6 = 0x7f0903d8;
	public static final int idUpP = 0x7f090092;
	public static final int idUpP0 = 0x7f090141;
	public static final int idUpP1 = 0x7f0901b9;
	public static final int idUpP2 = 0x7f09020f;
	public static final int idUpP3 = 0x7f09028e;
	public static final int idUpP4 = 0x7f090301;
	public static final int idUpP5 = 0x7f09037a;
	public static final int idUpP6 = 0x7f0903da;
	public static final int idUpQ = 0x7f090093;
	public static final int idUpQ0 = 0x7f090142;
	public static final int idUpQ1 = 0x7f0901bb;
	public static final int idUpQ2 = 0x7f090211;
	public static final int idUpQ3 = 0x7f09028f;
	public static final int idUpQ4 = 0x7f090302;
	public static final int idUpQ5 = 0x7f09037f;
	public static final int idUpQ6 = 0x7f0903db;
	public static final int idUpR = 0x7f090094;
	public static final int idUpR0 = 0x7f090143;
	public static final int idUpR1 = 0x7f0901bc;
	public static final int idUpR2 = 0x7f090212;
	public static final int idUpR3 = 0x7f090290;
	public static final int idUpR4 = 0x7f09030b;
	public static final int idUpR5 = 0x7f090380;
	public static final int idUpR6 = 0x7f0903e2;
	public static final int idUpS = 0x7f090095;
	public static final int idUpS0 = 0x7f090144;
	public static final int idUpS1 = 0x7f0901bd;
	public static final int idUpS2 = 0x7f090213;
	public static final int idUpS3 = 0x7f090291;
	public static final int idUpS4 = 0x7f09030e;
	public static final int idUpS5 = 0x7f090381;
	public static final int idUpS6 = 0x7f0903e3;
	public static final int idUpT = 0x7f090096;
	public static final int idUpT0 = 0x7f090145;
	public static final int idUpT1 = 0x7f0901be;
	public static final int idUpT2 = 0x7f090214;
	public static final int idUpT3 = 0x7f090292;
	public static final int idUpT4 = 0x7f09030f;
	public static final int idUpT5 = 0x7f090382;
	public static final int idUpT6 = 0x7f0903e4;
	/**
	 * The gap widens here, from 0x96 for idUpT to 0x9c for idUpU, and other blocks skip further
	 * still. A table indexed by these values cannot assume they form a dense range.
	 */
	public static final int idUpU = 0x7f09009c;
	public static final int idUpU0 = 0x7f090146;
	public static final int idUpU1 = 0x7f0901bf;
	public static final int idUpU2 = 0x7f090215;
	public static final int idUpU3 = 0x7f090293;
	public static final int idUpU4 = 0x7f090310;
	public static final int idUpU5 = 0x7f090383;
	public static final int idUpU6 = 0x7f0903e5;
	public static final int idUpV = 0x7f09009e;
	public static final int idUpV0 = 0x7f090147;
	public static final int idUpV1 = 0x7f0901c1;
	public static final int idUpV2 = 0x7f090216;
	public static final int idUpV3 = 0x7f090295;
	public static final int idUpV4 = 0x7f090311;
	public static final int idUpV5 = 0x7f090384;
	public static final int idUpV6 = 0x7f0903eb;
	public static final int idUpW = 0x7f0900a1;
	public static final int idUpW0 = 0x7f090148;
	public static final int idUpW1 = 0x7f0901c2;
	public static final int idUpW2 = 0x7f090217;
	public static final int idUpW3 = 0x7f090296;
	public static final int idUpW4 = 0x7f090318;
	public static final int idUpW5 = 0x7f090385;
	public static final int idUpW6 = 0x7f0903ec;
	public static final int idUpX = 0x7f0900a5;
	public static final int idUpX0 = 0x7f090149;
	public static final int idUpX1 = 0x7f0901c3;
	public static final int idUpX2 = 0x7f090218;
	public static final int idUpX3 = 0x7f090299;
	public static final int idUpX4 = 0x7f09031a;
	public static final int idUpX5 = 0x7f090386;
	public static final int idUpX6 = 0x7f0903ed;
	public static final int idUpY = 0x7f0900aa;
	public static final int idUpY0 = 0x7f09014a;
	public static final int idUpY1 = 0x7f0901c4;
	public static final int idUpY2 = 0x7f09021a;
	public static final int idUpY3 = 0x7f09029a;
	public static final int idUpY4 = 0x7f09031b;
	public static final int idUpY5 = 0x7f090387;
	public static final int idUpY6 = 0x7f0903ee;
	public static final int idUpZ = 0x7f0900ab;
	public static final int idUpZ0 = 0x7f09014b;
	public static final int idUpZ1 = 0x7f0901c6;
	public static final int idUpZ2 = 0x7f09021b;
	public static final int idUpZ3 = 0x7f09029c;
	public static final int idUpZ4 = 0x7f09031c;
	public static final int idUpZ5 = 0x7f090388;
	/**
	 * idUpZ6 holds the largest value in the class, 0x7f0903fd.
	 */
	public static final int idUpZ6 = 0x7f0903fd;
	/**
	 * At every suffix the idLow group lies just below the idUp group: idLowZ is 0x7f090080 and
	 * idUpA takes the very next value, 0x7f090081.
	 */
	public static final int idLowA = 0x7f090029;
	/**
	 * idLowA0, at 0x7f0900ad, follows idUpZ at 0x7f0900ab, so 0x7f0900ac is not used by any field
	 * here.
	 */
	public static final int idLowA0 = 0x7f0900ad;
	public static final int idLowA1 = 0x7f09014c;
	public static final int idLowA2 = 0x7f0901c7;
	public static final int idLowA3 = 0x7f09021c;
	public static final int idLowA4 = 0x7f09029d;
	public static final int idLowA5 = 0x7f09031d;
	public static final int idLowA6 = 0x7f090389;
	/**
	 * This is the largest jump among the unsuffixed idLow fields: 0x29 for idLowA to 0x46 for
	 * idLowB, a step of 29.
	 */
	public static final int idLowB = 0x7f090046;
	public static final int idLowB0 = 0x7f0900b2;
	public static final int idLowB1 = 0x7f09014d;
	public static final int idLowB2 = 0x7f0901c8;
	public static final int idLowB3 = 0x7f09021d;
	public static final int idLowB4 = 0x7f09029e;
	public static final int idLowB5 = 0x7f09031e;
	public static final int idLowB6 = 0x7f09038a;
	public static final int idLowC = 0x7f090051;
	public static final int idLowC0 = 0x7f0900b3;
	public static final int idLowC1 = 0x7f09014e;
	public static final int idLowC2 = 0x7f0901c9;
	public static final int idLowC3 = 0x7f09021e;
	public static final int idLowC4 = 0x7f09029f;
	public static final int idLowC5 = 0x7f09031f;
	public static final int idLowC6 = 0x7f09038c;
	public static final int idLowD = 0x7f090055;
	public static final int idLowD0 = 0x7f0900bf;
	public static final int idLowD1 = 0x7f09014f;
	public static final int idLowD2 = 0x7f0901ca;
	public static final int idLowD3 = 0x7f09021f;
	public static final int idLowD4 = 0x7f0902a0;
	public static final int idLowD5 = 0x7f09032f;
	public static final int idLowD6 = 0x7f09038d;
	public static final int idLowE = 0x7f090064;
	public static final int idLowE0 = 0x7f0900c0;
	public static final int idLowE1 = 0x7f090150;
	public static final int idLowE2 = 0x7f0901cb;
	public static final int idLowE3 = 0x7f090221;
	public static final int idLowE4 = 0x7f0902a1;
	public static final int idLowE5 = 0x7f090341;
	public static final int idLowE6 = 0x7f09038e;
	public static final int idLowF = 0x7f090066;
	public static final int idLowF0 = 0x7f0900c1;
	public static final int idLowF1 = 0x7f090151;
	public static final int idLowF2 = 0x7f0901cc;
	public static final int idLowF3 = 0x7f090222;
	public static final int idLowF4 = 0x7f0902a2;
	public static final int idLowF5 = 0x7f090342;
	public static final int idLowF6 = 0x7f09038f;
	public static final int idLowG = 0x7f090068;
	public static final int idLowG0 = 0x7f0900c2;
	public static final int idLowG1 = 0x7f090154;
	public static final int idLowG2 = 0x7f0901cd;
	public static final int idLowG3 = 0x7f090223;
	public static final int idLowG4 = 0x7f0902a3;
	public static final int idLowG5 = 0x7f090343;
	public static final int idLowG6 = 0x7f090390;
	public static final int idLowH = 0x7f090069;
	public static final int idLowH0 = 0x7f0900c3;
	public static final int idLowH1 = 0x7f090155;
	public static final int idLowH2 = 0x7f0901ce;
	public static final int idLowH3 = 0x7f090224;
	public static final int idLowH4 = 0x7f0902a4;
	public static final int idLowH5 = 0x7f090346;
	public static final int idLowH6 = 0x7f090394;
	public static final int idLowI = 0x7f09006b;
	public static final int idLowI0 = 0x7f0900c4;
	public static final int idLowI1 = 0x7f090156;
	public static final int idLowI2 = 0x7f0901d0;
	public static final int idLowI3 = 0x7f090225;
	public static final int idLowI4 = 0x7f0902a5;
	public static final int idLowI5 = 0x7f090347;
	public static final int idLowI6 = 0x7f090395;
	public static final int idLowJ = 0x7f09006d;
	public static final int idLowJ0 = 0x7f0900c7;
	public static final int idLowJ1 = 0x7f090157;
	public static final int idLowJ2 = 0x7f0901d1;
	public static final int idLowJ3 = 0x7f090226;
	public static final int idLowJ4 = 0x7f0902a6;
	public static final int idLowJ5 = 0x7f090348;
	public static final int idLowJ6 = 0x7f090396;
	public static final int idLowK = 0x7f09006e;
	public static final int idLowK0 = 0x7f0900c8;
	public static final int idLowK1 = 0x7f090159;
	public static final int idLowK2 = 0x7f0901e2;
	public static final int idLowK3 = 0x7f090227;
	public static final int idLowK4 = 0x7f0902a7;
	public static final int idLowK5 = 0x7f090349;
	public static final int idLowK6 = 0x7f090397;
	public static final int idLowL = 0x7f09006f;
	public static final int idLowL0 = 0x7f0900c9;
	public static final int idLowL1 = 0x7f09015a;
	public static final int idLowL2 = 0x7f0901e3;
	public static final int idLowL3 = 0x7f090228;
	public static final int idLowL4 = 0x7f0902a8;
	public static final int idLowL5 = 0x7f09034a;
	public static final int idLowL6 = 0x7f090398;
	public static final int idLowM = 0x7f090070;
	public static final int idLowM0 = 0x7f0900cb;
	public static final int idLowM1 = 0x7f09015b;
	public static final int idLowM2 = 0x7f0901e4;
	public static final int idLowM3 = 0x7f090229;
	public static final int idLowM4 = 0x7f0902a9;
	public static final int idLowM5 = 0x7f09034b;
	public static final int idLowM6 = 0x7f090399;
	public static final int idLowN = 0x7f090071;
	public static final int idLowN0 = 0x7f0900db;
	public static final int idLowN1 = 0x7f09015c;
	public static final int idLowN2 = 0x7f0901e5;
	public static final int idLowN3 = 0x7f09022a;
	public static final int idLowN4 = 0x7f0902aa;
	public static final int idLowN5 = 0x7f09034f;
	public static final int idLowN6 = 0x7f09039a;
	public static final int idLowO = 0x7f090072;
	public static final int idLowO0 = 0x7f0900f3;
	public static final int idLowO1 = 0x7f09015e;
	public static final int idLowO2 = 0x7f0901e6;
	public static final int idLowO3 = 0x7f09022b;
	public static final int idLowO4 = 0x7f0902ab;
	public static final int idLowO5 = 0x7f090350;
	public static final int idLowO6 = 0x7f09039d;
	public static final int idLowP = 0x7f090073;
	public static final int idLowP0 = 0x7f0900fc;
	public static final int idLowP1 = 0x7f09015f;
	public static final int idLowP2 = 0x7f0901e7;
	public static final int idLowP3 = 0x7f09022e;
	public static final int idLowP4 = 0x7f0902ac;
	public static final int idLowP5 = 0x7f090352;
	public static final int idLowP6 = 0x7f09039e;
	public static final int idLowQ = 0x7f090074;
	public static final int idLowQ0 = 0x7f0900fd;
	public static final int idLowQ1 = 0x7f090160;
	public static final int idLowQ2 = 0x7f0901e8;
	public static final int idLowQ3 = 0x7f090236;
	public static final int idLowQ4 = 0x7f0902ad;
	public static final int idLowQ5 = 0x7f090353;
	public static final int idLowQ6 = 0x7f09039f;
	public static final int idLowR = 0x7f090075;
	public static final int idLowR0 = 0x7f0900fe;
	public static final int idLowR1 = 0x7f090161;
	public static final int idLowR2 = 0x7f0901e9;
	public static final int idLowR3 = 0x7f09023c;
	public static final int idLowR4 = 0x7f0902b1;
	public static final int idLowR5 = 0x7f090355;
	public static final int idLowR6 = 0x7f0903a0;
	public static final int idLowS = 0x7f090077;
	public static final int idLowS0 = 0x7f0900ff;
	public static final int idLowS1 = 0x7f090162;
	public static final int idLowS2 = 0x7f0901ea;
	public static final int idLowS3 = 0x7f09023d;
	public static final int idLowS4 = 0x7f0902b4;
	public static final int idLowS5 = 0x7f090356;
	public static final int idLowS6 = 0x7f0903a1;
	public static final int idLowT = 0x7f090079;
	public static final int idLowT0 = 0x7f090100;
	public static final int idLowT1 = 0x7f090163;
	public static final int idLowT2 = 0x7f0901eb;
	public static final int idLowT3 = 0x7f09023e;
	public static final int idLowT4 = 0x7f0902b5;
	public static final int idLowT5 = 0x7f09035a;
	public static final int idLowT6 = 0x7f0903a2;
	public static final int idLowU = 0x7f09007b;
	public static final int idLowU0 = 0x7f090101;
	public static final int idLowU1 = 0x7f090164;
	public static final int idLowU2 = 0x7f0901ec;
	public static final int idLowU3 = 0x7f09023f;
	public static final int idLowU4 = 0x7f0902b6;
	public static final int idLowU5 = 0x7f090363;
	public static final int idLowU6 = 0x7f0903a3;
	public static final int idLowV = 0x7f09007c;
	public static final int idLowV0 = 0x7f090102;
	public static final int idLowV1 = 0x7f090165;
	public static final int idLowV2 = 0x7f0901ed;
	public static final int idLowV3 = 0x7f090240;
	public static final int idLowV4 = 0x7f0902b9;
	public static final int idLowV5 = 0x7f090364;
	public static final int idLowV6 = 0x7f0903a6;
	public static final int idLowW = 0x7f09007d;
	public static final int idLowW0 = 0x7f090103;
	public static final int idLowW1 = 0x7f090167;
	public static final int idLowW2 = 0x7f0901ee;
	public static final int idLowW3 = 0x7f090241;
	public static final int idLowW4 = 0x7f0902ba;
	public static final int idLowW5 = 0x7f090365;
	public static final int idLowW6 = 0x7f0903a7;
	public static final int idLowX = 0x7f09007e;
	public static final int idLowX0 = 0x7f090105;
	public static final int idLowX1 = 0x7f09016b;
	public static final int idLowX2 = 0x7f0901ef;
	public static final int idLowX3 = 0x7f090242;
	public static final int idLowX4 = 0x7f0902bb;
	public static final int idLowX5 = 0x7f090366;
	public static final int idLowX6 = 0x7f0903a8;
	public static final int idLowY = 0x7f09007f;
	public static final int idLowY0 = 0x7f090106;
	public static final int idLowY1 = 0x7f09016f;
	public static final int idLowY2 = 0x7f0901f0;
	public static final int idLowY3 = 0x7f090243;
	public static final int idLowY4 = 0x7f0902bc;
	public static final int idLowY5 = 0x7f090368;
	public static final int idLowY6 = 0x7f0903ad;
	public static final int idLowZ = 0x7f090080;
	public static final int idLowZ0 = 0x7f090107;
	public static final int idLowZ1 = 0x7f090170;
	public static final int idLowZ2 = 0x7f0901f1;
	public static final int idLowZ3 = 0x7f090244;
	public static final int idLowZ4 = 0x7f0902bf;
	public static final int idLowZ5 = 0x7f090369;
	/**
	 * idLowZ6, at 0x7f0903b2, is the last idLow value; idUpA6 continues directly at 0x7f0903b3.
	 */
	public static final int idLowZ6 = 0x7f0903b2;
}
