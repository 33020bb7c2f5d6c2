/*
 * Holds two kinds of public static data and no methods: 326 int constants whose values run from 0
 * to 62, and 130 int arrays of large id values whose lengths start at zero. Nothing in the class
 * links a constant to an array, so choosing which array a value indexes, and keeping it in bounds,
 * is up to the code that reads them. The constants are fixed when callers compile. The arrays are
 * built once, when the class initializes, and every reader then shares the same array objects.
 */
package app.resources;

/**
 * Styleable attribute id arrays and the index constants into them.
 */

public final class ResourceIds
{
    /**
     * Each ID_ field is static, final and set from a literal, so Java treats it as a constant
     * variable. Callers copy its value in when they compile, so editing a number here has no
     * effect on a caller that has not been rebuilt. Reading an ID_ field never initializes this
     * class or builds the ATTRS_ arrays below.
     */
    public final static int ID_1 = 12;

    /**
     * Worked bound: ID_2 is 3. As a position it fits ATTRS_14, whose 4 entries take indexes 0 to
     * 3. In the two-entry ATTRS_9 it would throw ArrayIndexOutOfBoundsException, because the
     * language checks array indexes at run time.
     */
    public final static int ID_2 = 3;

    /**
     * ID_3 and ID_11 both hold 9, yet they are separate fields, so changing one leaves the other
     * as it is. Both can serve as case labels because they are constants, but not in the same
     * switch, where the equal values would be a duplicate label and fail to compile.
     */
    public final static int ID_3 = 9;

    public final static int ID_4 = 18;

    public final static int ID_5 = 8;

    /**
     * ID_6 holds 62, the largest value of any ID_ constant. Used as a position, it needs an array
     * of at least 63 entries. ATTRS_1 has 29 entries and ATTRS_122 has 30, so either would throw.
     */
    public final static int ID_6 = 62;

    public final static int ID_7 = 13;

    public final static int ID_8 = 4;

    public final static int ID_9 = 19;

    /**
     * ID_10 is 0, like ID_17, ID_18 and many others further down. Index 0 is valid in every
     * non-empty array. ATTRS_4 has no entries, so even index 0 throws there.
     */
    public final static int ID_10 = 0;

    public final static int ID_11 = 9;

    public final static int ID_12 = 14;

    public final static int ID_13 = 5;

    public final static int ID_14 = 20;

    public final static int ID_15 = 1;

    public final static int ID_16 = 10;

    public final static int ID_17 = 0;

    public final static int ID_18 = 0;

    public final static int ID_19 = 15;

    public final static int ID_20 = 6;

    public final static int ID_21 = 0;

    public final static int ID_22 = 2;

    public final static int ID_23 = 11;

    public final static int ID_24 = 1;

    public final static int ID_25 = 1;

    public final static int ID_26 = 16;

    public final static int ID_27 = 7;

    public final static int ID_28 = 1;

    public final static int ID_29 = 3;

    public final static int ID_30 = 12;

    public final static int ID_31 = 2;

    public final static int ID_32 = 2;

    public final static int ID_33 = 17;

    public final static int ID_34 = 8;

    public final static int ID_35 = 4;

    public final static int ID_36 = 13;

    public final static int ID_37 = 3;

    public final static int ID_38 = 18;

    public final static int ID_39 = 9;

    public final static int ID_40 = 0;

    public final static int ID_41 = 5;

    public final static int ID_42 = 14;

    public final static int ID_43 = 4;

    public final static int ID_44 = 19;

    public final static int ID_45 = 10;

    public final static int ID_46 = 1;

    public final static int ID_47 = 6;

    public final static int ID_48 = 15;

    public final static int ID_49 = 5;

    public final static int ID_50 = 20;

    public final static int ID_51 = 11;

    public final static int ID_52 = 0;

    public final static int ID_53 = 7;

    public final static int ID_54 = 16;

    public final static int ID_55 = 6;

    public final static int ID_56 = 21;

    public final static int ID_57 = 12;

    public final static int ID_58 = 0;

    public final static int ID_59 = 0;

    public final static int ID_60 = 8;

    public final static int ID_61 = 17;

    public final static int ID_62 = 22;

    public final static int ID_63 = 13;

    public final static int ID_64 = 0;

    public final static int ID_65 = 1;

    public final static int ID_66 = 9;

    public final static int ID_67 = 18;

    public final static int ID_68 = 1;

    public final static int ID_69 = 23;

    /**
     * The numeric suffix gives no ordering of values: ID_68 is 1, ID_69 is 23 and this one is 14.
     * Finding every constant with a given value means checking them all.
     */
    public final static int ID_70 = 14;

    public final static int ID_71 = 1;

    public final static int ID_72 = 10;

    public final static int ID_73 = 19;

    public final static int ID_74 = 2;

    public final static int ID_75 = 24;

    public final static int ID_76 = 15;

    public final static int ID_77 = 2;

    public final static int ID_78 = 0;

    public final static int ID_79 = 11;

    public final static int ID_80 = 20;

    public final static int ID_81 = 3;

    public final static int ID_82 = 25;

    public final static int ID_83 = 16;

    public final static int ID_84 = 3;

    public final static int ID_85 = 1;

    public final static int ID_86 = 12;

    public final static int ID_87 = 21;

    public final static int ID_88 = 4;

    public final static int ID_89 = 26;

    public final static int ID_90 = 4;

    public final static int ID_91 = 2;

    public final static int ID_92 = 0;

    public final static int ID_93 = 13;

    public final static int ID_94 = 22;

    public final static int ID_95 = 5;

    public final static int ID_96 = 27;

    public final static int ID_97 = 0;

    public final static int ID_98 = 5;

    public final static int ID_99 = 14;

    public final static int ID_100 = 23;

    public final static int ID_101 = 6;

    public final static int ID_102 = 28;

    public final static int ID_103 = 1;

    public final static int ID_104 = 6;

    public final static int ID_105 = 0;

    public final static int ID_106 = 0;

    public final static int ID_107 = 15;

    public final static int ID_108 = 24;

    public final static int ID_109 = 7;

    public final static int ID_110 = 29;

    public final static int ID_111 = 7;

    public final static int ID_112 = 1;

    public final static int ID_113 = 16;

    public final static int ID_114 = 25;

    public final static int ID_115 = 8;

    public final static int ID_116 = 30;

    public final static int ID_117 = 8;

    public final static int ID_118 = 2;

    public final static int ID_119 = 17;

    public final static int ID_120 = 26;

    public final static int ID_121 = 31;

    public final static int ID_122 = 9;

    public final static int ID_123 = 0;

    public final static int ID_124 = 18;

    public final static int ID_125 = 27;

    public final static int ID_126 = 32;

    public final static int ID_127 = 10;

    public final static int ID_128 = 1;

    public final static int ID_129 = 19;

    public final static int ID_130 = 28;

    public final static int ID_131 = 33;

    public final static int ID_132 = 11;

    public final static int ID_133 = 0;

    public final static int ID_134 = 2;

    public final static int ID_135 = 20;

    public final static int ID_136 = 29;

    public final static int ID_137 = 0;

    public final static int ID_138 = 34;

    public final static int ID_139 = 12;

    public final static int ID_140 = 3;

    public final static int ID_141 = 21;

    public final static int ID_142 = 30;

    public final static int ID_143 = 1;

    public final static int ID_144 = 35;

    public final static int ID_145 = 13;

    public final static int ID_146 = 4;

    public final static int ID_147 = 22;

    public final static int ID_148 = 31;

    public final static int ID_149 = 2;

    public final static int ID_150 = 36;

    public final static int ID_151 = 14;

    public final static int ID_152 = 5;

    public final static int ID_153 = 23;

    public final static int ID_154 = 32;

    public final static int ID_155 = 3;

    public final static int ID_156 = 37;

    public final static int ID_157 = 15;

    public final static int ID_158 = 6;

    public final static int ID_159 = 24;

    public final static int ID_160 = 33;

    public final static int ID_161 = 4;

    public final static int ID_162 = 39;

    public final static int ID_163 = 16;

    public final static int ID_164 = 7;

    public final static int ID_165 = 25;

    public final static int ID_166 = 34;

    public final static int ID_167 = 5;

    public final static int ID_168 = 40;

    public final static int ID_169 = 19;

    public final static int ID_170 = 8;

    public final static int ID_171 = 35;

    public final static int ID_172 = 6;

    public final static int ID_173 = 41;

    public final static int ID_174 = 20;

    public final static int ID_175 = 9;

    public final static int ID_176 = 0;

    public final static int ID_177 = 36;

    public final static int ID_178 = 7;

    public final static int ID_179 = 0;

    public final static int ID_180 = 1;

    public final static int ID_181 = 37;

    public final static int ID_182 = 8;

    public final static int ID_183 = 0;

    public final static int ID_184 = 1;

    public final static int ID_185 = 0;

    public final static int ID_186 = 2;

    /**
     * ID_187 is the only constant with value 38, and ID_162 and ID_192 both hold 39. A rename or
     * renumbering of one of these leaves the others with their own values.
     */
    public final static int ID_187 = 38;

    public final static int ID_188 = 9;

    public final static int ID_189 = 1;

    public final static int ID_190 = 1;

    public final static int ID_191 = 3;

    public final static int ID_192 = 39;

    public final static int ID_193 = 10;

    public final static int ID_194 = 2;

    public final static int ID_195 = 2;

    public final static int ID_196 = 4;

    public final static int ID_197 = 40;

    public final static int ID_198 = 11;

    public final static int ID_199 = 3;

    public final static int ID_200 = 0;

    public final static int ID_201 = 0;

    public final static int ID_202 = 5;

    public final static int ID_203 = 41;

    public final static int ID_204 = 12;

    public final static int ID_205 = 4;

    public final static int ID_206 = 1;

    public final static int ID_207 = 0;

    public final static int ID_208 = 1;

    public final static int ID_209 = 6;

    public final static int ID_210 = 42;

    public final static int ID_211 = 13;

    public final static int ID_212 = 5;

    public final static int ID_213 = 0;

    public final static int ID_214 = 2;

    public final static int ID_215 = 1;

    public final static int ID_216 = 2;

    public final static int ID_217 = 7;

    public final static int ID_218 = 43;

    public final static int ID_219 = 14;

    public final static int ID_220 = 6;

    public final static int ID_221 = 1;

    public final static int ID_222 = 3;

    public final static int ID_223 = 2;

    public final static int ID_224 = 3;

    public final static int ID_225 = 8;

    public final static int ID_226 = 44;

    public final static int ID_227 = 0;

    public final static int ID_228 = 4;

    public final static int ID_229 = 3;

    public final static int ID_230 = 4;

    public final static int ID_231 = 9;

    public final static int ID_232 = 45;

    public final static int ID_233 = 1;

    public final static int ID_234 = 0;

    public final static int ID_235 = 6;

    public final static int ID_236 = 4;

    public final static int ID_237 = 5;

    public final static int ID_238 = 10;

    public final static int ID_239 = 46;

    public final static int ID_240 = 2;

    public final static int ID_241 = 1;

    public final static int ID_242 = 7;

    public final static int ID_243 = 5;

    public final static int ID_244 = 6;

    public final static int ID_245 = 12;

    public final static int ID_246 = 47;

    public final static int ID_247 = 3;

    public final static int ID_248 = 0;

    public final static int ID_249 = 2;

    public final static int ID_250 = 0;

    public final static int ID_251 = 8;

    public final static int ID_252 = 6;

    public final static int ID_253 = 7;

    public final static int ID_254 = 14;

    public final static int ID_255 = 48;

    public final static int ID_256 = 4;

    public final static int ID_257 = 1;

    public final static int ID_258 = 1;

    public final static int ID_259 = 9;

    public final static int ID_260 = 7;

    public final static int ID_261 = 49;

    public final static int ID_262 = 5;

    public final static int ID_263 = 2;

    public final static int ID_264 = 0;

    public final static int ID_265 = 2;

    public final static int ID_266 = 8;

    public final static int ID_267 = 0;

    public final static int ID_268 = 50;

    public final static int ID_269 = 6;

    public final static int ID_270 = 3;

    public final static int ID_271 = 1;

    public final static int ID_272 = 0;

    public final static int ID_273 = 9;

    public final static int ID_274 = 51;

    public final static int ID_275 = 7;

    public final static int ID_276 = 4;

    public final static int ID_277 = 1;

    public final static int ID_278 = 10;

    public final static int ID_279 = 0;

    public final static int ID_280 = 52;

    public final static int ID_281 = 5;

    public final static int ID_282 = 0;

    public final static int ID_283 = 2;

    public final static int ID_284 = 11;

    public final static int ID_285 = 1;

    /**
     * The value before this one in size, 52, belongs to ID_280, and no constant holds 53 or 54. If
     * these values are positions in a single array, no name refers to those two slots.
     */
    public final static int ID_286 = 55;

    public final static int ID_287 = 6;

    public final static int ID_288 = 1;

    public final static int ID_289 = 3;

    public final static int ID_290 = 12;

    public final static int ID_291 = 2;

    public final static int ID_292 = 56;

    public final static int ID_293 = 0;

    public final static int ID_294 = 7;

    public final static int ID_295 = 2;

    public final static int ID_296 = 4;

    public final static int ID_297 = 13;

    public final static int ID_298 = 3;

    public final static int ID_299 = 57;

    public final static int ID_300 = 1;

    public final static int ID_301 = 8;

    public final static int ID_302 = 5;

    public final static int ID_303 = 14;

    public final static int ID_304 = 4;

    public final static int ID_305 = 58;

    public final static int ID_306 = 9;

    public final static int ID_307 = 0;

    public final static int ID_308 = 6;

    public final static int ID_309 = 15;

    public final static int ID_310 = 0;

    public final static int ID_311 = 5;

    public final static int ID_312 = 59;

    public final static int ID_313 = 10;

    public final static int ID_314 = 1;

    public final static int ID_315 = 7;

    public final static int ID_316 = 16;

    public final static int ID_317 = 1;

    public final static int ID_318 = 6;

    public final static int ID_319 = 60;

    public final static int ID_320 = 11;

    public final static int ID_321 = 2;

    public final static int ID_322 = 8;

    public final static int ID_323 = 17;

    public final static int ID_324 = 2;

    public final static int ID_325 = 7;

    /**
     * ID_326 is the last constant and holds 61, just below ID_6's 62. ID_319 is the only constant
     * holding 60 and this is the only one holding 61. A new constant added here is tied to no
     * array by the language. Only the code that reads it decides where it points.
     */
    public final static int ID_326 = 61;

    /**
     * The final keyword on each ATTRS_ array fixes only the reference. Its elements can still be
     * written, and any such write is seen by every reader of the shared array. This one has 29
     * ascending entries, so its valid indexes are 0 to 28. Positions are specific to each array:
     * 2130969623 sits at index 28 here but at index 5 in ATTRS_5.
     */
    public final static int[] ATTRS_1 = { 2130968648, 2130968655, 2130968656, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968903, 2130968920, 2130968921, 2130968945, 2130969034, 2130969041, 2130969049, 2130969050, 2130969053, 2130969070, 2130969088, 2130969198, 2130969277, 2130969373, 2130969380, 2130969381, 2130969516, 2130969519, 2130969613, 2130969623 };

    /**
     * One entry, so only index 0 is valid. The same value is also at index 0 of ATTRS_40 and of
     * ATTRS_62.
     */
    public final static int[] ATTRS_2 = { 16842931 };

    public final static int[] ATTRS_3 = { 16843071 };

    /**
     * Length zero: every index throws, and a loop over it runs no times. It is still a real array
     * object, not null, so calling length on it gives 0.
     */
    public final static int[] ATTRS_4 = {  };

    /**
     * The first two values match ATTRS_1 at the same indexes 0 and 1. After that the positions
     * drift apart: 2130969034 is at 3 here and at 13 in ATTRS_1.
     */
    public final static int[] ATTRS_5 = { 2130968648, 2130968655, 2130968788, 2130969034, 2130969519, 2130969623 };

    public final static int[] ATTRS_6 = { 2130968966, 2130969076 };

    public final static int[] ATTRS_7 = { 16842994, 2130968723, 2130968724, 2130969187, 2130969188, 2130969273, 2130969470, 2130969476 };

    /**
     * Same six values in the same order as ATTRS_111, but a separate object. An == comparison is
     * false while java.util.Arrays.equals is true, and a write to one array does not show in the
     * other.
     */
    public final static int[] ATTRS_8 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    /**
     * 16843161 is at index 1 here but at index 0 in ATTRS_10 and ATTRS_112. That is why an index
     * means nothing without knowing which array it belongs to.
     */
    public final static int[] ATTRS_9 = { 16842960, 16843161 };

    public final static int[] ATTRS_10 = { 16843161, 16843849, 16843850, 16843851 };

    public final static int[] ATTRS_11 = { 16842964, 16843919, 16844096, 2130968945, 2130968967, 2130969177, 2130969178, 2130969509 };

    /**
     * The run goes 2130969503, 2130969504, 2130969506 and skips 2130969505, which ATTRS_72 holds
     * at index 9. So 2130969506 lands at index 2 here, not 3.
     */
    public final static int[] ATTRS_12 = { 2130969503, 2130969504, 2130969506, 2130969507 };

    public final static int[] ATTRS_13 = { 2130969175, 2130969176 };

    public final static int[] ATTRS_14 = { 16843033, 2130969493, 2130969611, 2130969612 };

    public final static int[] ATTRS_15 = { 16843074, 2130969607, 2130969608, 2130969609 };

    public final static int[] ATTRS_16 = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

    /**
     * 21 entries. Its last four, 2130969014, 2130969023, 2130969561 and 2130969589, also end
     * ATTRS_118, but at indexes 15, 16, 19 and 20 here against 12 to 15 there. For example,
     * 2130969589 is at 20 here and at 15 there.
     */
    public final static int[] ATTRS_17 = { 16842804, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968929, 2130968930, 2130968931, 2130968932, 2130968934, 2130968935, 2130968936, 2130968937, 2130968992, 2130969014, 2130969023, 2130969111, 2130969180, 2130969561, 2130969589 };

    /**
     * After two small values comes a run from 2130968576 that skips 2130968589, which ATTRS_81
     * holds at index 13. Positions follow value minus 2130968574 up to 2130968588, which sits at
     * 14. From 2130968590 on they follow value minus 2130968575, so 2130968590 sits at 15.
     */
    public final static int[] ATTRS_18 = { 16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968615, 2130968621, 2130968622, 2130968623, 2130968624, 2130968640, 2130968680, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968726, 2130968727, 2130968742, 2130968751, 2130968796, 2130968799, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968814, 2130968815, 2130968824, 2130968866, 2130968917, 2130968918, 2130968919, 2130968922, 2130968924, 2130968939, 2130968940, 2130968942, 2130968943, 2130968944, 2130969049, 2130969066, 2130969183, 2130969184, 2130969185, 2130969186, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969330, 2130969331, 2130969332, 2130969372, 2130969374, 2130969386, 2130969388, 2130969389, 2130969390, 2130969450, 2130969452, 2130969454, 2130969455, 2130969490, 2130969491, 2130969528, 2130969572, 2130969574, 2130969575, 2130969576, 2130969578, 2130969579, 2130969580, 2130969581, 2130969584, 2130969585, 2130969625, 2130969627, 2130969628, 2130969629, 2130969674, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692 };

    public final static int[] ATTRS_19 = { 2130968649, 2130968659, 2130968661, 2130969051, 2130969232, 2130969313, 2130969673 };

    public final static int[] ATTRS_20 = { 16843065, 2130969039, 2130969071, 2130969242, 2130969463, 2130969465, 2130969638, 2130969641, 2130969643 };

    public final static int[] ATTRS_21 = { 2130968657, 2130968945, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130969042, 2130969324, 2130969326, 2130969327 };

    public final static int[] ATTRS_22 = { 2130969083 };

    public final static int[] ATTRS_23 = { 16843840, 2130968657, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968675, 2130968676, 2130968677, 2130969029, 2130969324, 2130969326, 2130969327, 2130969458, 2130969461 };

    public final static int[] ATTRS_24 = { 2130968625 };

    /**
     * 13 entries. The 2130968857 to 2130968863 stretch skips 2130968859 and 2130968862, which
     * ATTRS_105 keeps at indexes 2 and 5. So 2130968860 is at 10 here but at 3 in ATTRS_105.
     */
    public final static int[] ATTRS_25 = { 16843071, 16843072, 2130968730, 2130968731, 2130968732, 2130968734, 2130968735, 2130968736, 2130968857, 2130968858, 2130968860, 2130968861, 2130968863 };

    public final static int[] ATTRS_26 = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968745, 2130968746, 2130968749, 2130968750, 2130968752, 2130968753, 2130968754, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968767, 2130968768, 2130968769, 2130968771, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968958, 2130969040, 2130969055, 2130969059, 2130969400, 2130969458, 2130969461, 2130969467, 2130969586, 2130969590 };

    public final static int[] ATTRS_27 = { 2130968744, 2130968763, 2130968764, 2130968765, 2130969456, 2130969477, 2130969478 };

    public final static int[] ATTRS_28 = { 2130969072, 2130969074, 2130969075 };

    public final static int[] ATTRS_29 = { 2130968776, 2130968779 };

    public final static int[] ATTRS_30 = { 2130968777, 2130969223, 2130969457 };

    public final static int[] ATTRS_31 = { 2130968792, 2130968793, 2130968864, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130969235, 2130969440, 2130969442, 2130969510, 2130969613, 2130969614, 2130969624 };

    public final static int[] ATTRS_32 = { 2130969119, 2130969120 };

    public final static int[] ATTRS_33 = { 16843173, 16843551, 2130968626 };

    public final static int[] ATTRS_34 = { 16843015, 2130968721, 2130968728, 2130968729 };

    /**
     * Shares most of its entries with ATTRS_38, but positions diverge. ATTRS_38 has 16843189 and
     * 16843190 inserted after 16843072, so 16843551 is at 13 here and at 15 there. After
     * 2130968847, ATTRS_38 also has 2130968916, which pushes its later positions up by a further
     * one.
     */
    public final static int[] ATTRS_35 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968664, 2130968665, 2130968666, 2130968741, 2130968846, 2130968847, 2130968928, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969267, 2130969268, 2130969338, 2130969362, 2130969647, 2130969649, 2130969675 };

    public final static int[] ATTRS_36 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968664, 2130968665, 2130968666, 2130968741, 2130968843, 2130968846, 2130968847, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969113, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969174 };

    public final static int[] ATTRS_37 = { 2130968849, 2130969366 };

    /**
     * Ends at 2130969649, whereas ATTRS_35 has one more entry, 2130969675. The run from 2130969121
     * to 2130969171 here, as in ATTRS_35, ATTRS_36 and ATTRS_60, skips 2130969163.
     */
    public final static int[] ATTRS_38 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968664, 2130968665, 2130968666, 2130968741, 2130968846, 2130968847, 2130968916, 2130968928, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969267, 2130969268, 2130969338, 2130969362, 2130969647, 2130969649 };

    public final static int[] ATTRS_39 = { 2130969107, 2130969508 };

    /**
     * 2130969163, the value those long runs skip, is at index 4 here, between 2130969118 at 3 and
     * 2130969172 at 5.
     */
    public final static int[] ATTRS_40 = { 16842931, 2130969116, 2130969117, 2130969118, 2130969163, 2130969172, 2130969173 };

    /**
     * Nine entries. The run from 2130968897 skips 2130968903, which ATTRS_1 holds at index 9. So
     * 2130968904 is at index 7 here.
     */
    public final static int[] ATTRS_41 = { 2130968639, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968904, 2130968905 };

    public final static int[] ATTRS_42 = { 2130968637, 2130968638, 2130968662, 2130968795, 2130968933, 2130969028, 2130969489, 2130969593 };

    public final static int[] ATTRS_43 = { 2130968791, 2130968945, 2130968976, 2130969040, 2130969467, 2130969474 };

    public final static int[] ATTRS_44 = { 2130968667, 2130968668 };

    public final static int[] ATTRS_45 = { 16842766, 2130968657, 2130968658, 2130968679, 2130968945, 2130968958, 2130968983, 2130968984, 2130969040, 2130969052, 2130969234, 2130969379, 2130969400, 2130969458, 2130969461, 2130969467, 2130969668 };

    /**
     * A single entry equal to index 0 of ATTRS_44. The two arrays agree at index 0, but index 1
     * exists only in ATTRS_44.
     */
    public final static int[] ATTRS_46 = { 2130968667 };

    public final static int[] ATTRS_47 = { 2130969097, 2130969181 };

    /**
     * Six consecutive values, so the index is the value minus 2130969016. For example, 2130969019
     * is at 3. Inserting a value that does not follow the run would break this rule for every
     * entry after it.
     */
    public final static int[] ATTRS_48 = { 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021 };

    public final static int[] ATTRS_49 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969013, 2130969022, 2130969023, 2130969024, 2130969654 };

    public final static int[] ATTRS_50 = { 16843017, 16843264, 2130969026 };

    public final static int[] ATTRS_51 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

    public final static int[] ATTRS_52 = { 16843173, 16844052 };

    public final static int[] ATTRS_53 = { 2130968628, 2130968696, 2130968865, 2130968894, 2130969322, 2130969414, 2130969416, 2130969418, 2130969677 };

    /**
     * These three values also appear in ATTRS_21 at indexes 8 to 10 and in ATTRS_23 at indexes 11
     * to 13, in the same order but offset.
     */
    public final static int[] ATTRS_54 = { 2130969324, 2130969326, 2130969327 };

    public final static int[] ATTRS_55 = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968896, 2130969027, 2130969267, 2130969269, 2130969647, 2130969649 };

    /**
     * Indexes 0 to 15 match ATTRS_58 exactly. After that the two split: index 16 is 2130969679
     * here and 2130969678 there, so 2130969680 is at 17 here but at 18 in ATTRS_58.
     */
    public final static int[] ATTRS_56 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968896, 2130969027, 2130969267, 2130969269, 2130969647, 2130969649, 2130969679, 2130969680, 2130969681, 2130969682 };

    public final static int[] ATTRS_57 = { 2130968896, 2130968928, 2130969027, 2130969105, 2130969269, 2130969338, 2130969341, 2130969342, 2130969343, 2130969344, 2130969479, 2130969647 };

    public final static int[] ATTRS_58 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968896, 2130969027, 2130969267, 2130969269, 2130969647, 2130969649, 2130969678, 2130969679, 2130969680, 2130969681 };

    public final static int[] ATTRS_59 = { 2130969027, 2130969269, 2130969270, 2130969271, 2130969315, 2130969317, 2130969318, 2130969651, 2130969652, 2130969653 };

    /**
     * Its long run skips both 2130969152 and 2130969163, so from 2130969153 on every entry sits
     * one place lower than in a gapless run. ATTRS_96 holds 2130969152 at index 2.
     */
    public final static int[] ATTRS_60 = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968664, 2130968665, 2130968666, 2130968741, 2130968846, 2130968847, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969233, 2130969237, 2130969241, 2130969245 };

    public final static int[] ATTRS_61 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968921, 2130968923, 2130969238, 2130969466 };

    public final static int[] ATTRS_62 = { 16842931, 16842996, 16842997, 16843137 };

    public final static int[] ATTRS_63 = { 2130969069, 2130969073 };

    public final static int[] ATTRS_64 = { 16843436, 16843437 };

    public final static int[] ATTRS_65 = { 2130968650, 2130968651, 2130968652, 2130968653 };

    public final static int[] ATTRS_66 = { 2130969200, 2130969201, 2130969202, 2130969203, 2130969204 };

    public final static int[] ATTRS_67 = { 16843296 };

    public final static int[] ATTRS_68 = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968657, 2130968658, 2130968874, 2130968945, 2130969053, 2130969056, 2130969057, 2130969058, 2130969060, 2130969061, 2130969400, 2130969458, 2130969461, 2130969511, 2130969512 };

    public final static int[] ATTRS_69 = { 2130968743, 2130969456, 2130969478 };

    public final static int[] ATTRS_70 = { 16843277, 2130968906, 2130968907, 2130968908, 2130968909, 2130969281, 2130969387, 2130969693, 2130969694, 2130969695 };

    public final static int[] ATTRS_71 = { 16843191, 16843192, 16843193, 16843194, 2130969081, 2130969090, 2130969091, 2130969098, 2130969099, 2130969103 };

    public final static int[] ATTRS_72 = { 16843237, 2130968733, 2130968745, 2130968747, 2130968748, 2130968749, 2130969400, 2130969458, 2130969461, 2130969505, 2130969511, 2130969512 };

    /**
     * Identical contents to ATTRS_74, held as a separate object. 2130968728 is at index 0 here but
     * at index 2 in ATTRS_34. 2130969669 is at 1 here but is the only entry of ATTRS_115.
     */
    public final static int[] ATTRS_73 = { 2130968728, 2130969669 };

    public final static int[] ATTRS_74 = { 2130968728, 2130969669 };

    /**
     * This pair also sits at indexes 7 and 8 in ATTRS_72 and ATTRS_105, and at 14 and 15 in
     * ATTRS_23. An index taken from one of those arrays does not carry over to this one.
     */
    public final static int[] ATTRS_75 = { 2130969458, 2130969461 };

    public final static int[] ATTRS_76 = { 16843958, 16844159, 2130969180 };

    /**
     * Differs from ATTRS_76 only at index 0. Indexes 1 and 2 read the same values in both arrays.
     */
    public final static int[] ATTRS_77 = { 16842804, 16844159, 2130969180 };

    public final static int[] ATTRS_78 = { 2130968778, 2130969106 };

    public final static int[] ATTRS_79 = { 2130969276 };

    /**
     * Six entries. The last, 16843232, is absent from ATTRS_81, where 16843231 is followed
     * directly by 16843233.
     */
    public final static int[] ATTRS_80 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

    public final static int[] ATTRS_81 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968627, 2130968850, 2130969060, 2130969061, 2130969314, 2130969464, 2130969631 };

    public final static int[] ATTRS_82 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969378, 2130969514 };

    public final static int[] ATTRS_83 = { 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251 };

    public final static int[] ATTRS_84 = { 2130968630, 2130968928, 2130969266, 2130969268, 2130969338, 2130969647 };

    public final static int[] ATTRS_85 = { 2130969316, 2130969319 };

    public final static int[] ATTRS_86 = { 2130968633, 2130968895, 2130969113, 2130969252, 2130969267, 2130969468 };

    public final static int[] ATTRS_87 = { 2130968910, 2130969114 };

    /**
     * Three consecutive values, index equal to value minus 2130969558. The value just below the
     * run, 2130969557, is at index 1 of ATTRS_92.
     */
    public final static int[] ATTRS_88 = { 2130969558, 2130969559, 2130969560 };

    public final static int[] ATTRS_89 = { 2130968657, 2130968945, 2130969080, 2130969085, 2130969086, 2130969089, 2130969101, 2130969102, 2130969103, 2130969110, 2130969239 };

    public final static int[] ATTRS_90 = { 2130969033, 2130969240 };

    public final static int[] ATTRS_91 = { 16842964, 16842973, 16843039, 2130968945, 2130969033, 2130969080, 2130969082, 2130969084, 2130969085, 2130969086, 2130969087, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969100, 2130969103, 2130969239, 2130969458, 2130969461 };

    public final static int[] ATTRS_92 = { 2130968775, 2130969557 };

    public final static int[] ATTRS_93 = { 2130968925, 2130968926, 2130968927, 2130969179, 2130969229, 2130969236, 2130969272, 2130969280, 2130969320, 2130969632, 2130969633, 2130969635 };

    public final static int[] ATTRS_94 = { 16843126, 16843465, 2130969321 };

    public final static int[] ATTRS_95 = { 2130969502 };

    public final static int[] ATTRS_96 = { 16842972, 16843551, 2130969152, 2130969267, 2130969675 };

    public final static int[] ATTRS_97 = { 2130969223 };

    public final static int[] ATTRS_98 = { 2130969243, 2130969672 };

    public final static int[] ATTRS_99 = { 2130969323, 2130969329 };

    public final static int[] ATTRS_100 = { 16842948, 16842987, 16842993, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130969115, 2130969398, 2130969488, 2130969494 };

    public final static int[] ATTRS_101 = { 2130969077 };

    public final static int[] ATTRS_102 = { 2130968674 };

    /**
     * 17 entries. 16843296 is at index 2 here, while in ATTRS_67 it is the only entry, at 0.
     */
    public final static int[] ATTRS_103 = { 16842970, 16843039, 16843296, 16843364, 2130968781, 2130968842, 2130968911, 2130969030, 2130969063, 2130969112, 2130969384, 2130969385, 2130969448, 2130969449, 2130969515, 2130969523, 2130969676 };

    /**
     * Ten entries. The run skips 2130968874, which ATTRS_68 holds at index 8, so 2130968875 is at
     * 5 here instead of 6.
     */
    public final static int[] ATTRS_104 = { 2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879 };

    public final static int[] ATTRS_105 = { 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130969458, 2130969461, 2130969511, 2130969512 };

    public final static int[] ATTRS_106 = { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969031, 2130969032, 2130969108, 2130969109, 2130969595, 2130969596, 2130969598, 2130969599, 2130969600, 2130969604, 2130969605, 2130969606, 2130969610, 2130969638, 2130969639, 2130969640, 2130969642 };

    public final static int[] ATTRS_107 = { 2130969481, 2130969482, 2130969483 };

    public final static int[] ATTRS_108 = { 16843039, 2130968610, 2130968631, 2130968654, 2130968657, 2130968658, 2130968945, 2130969230 };

    public final static int[] ATTRS_109 = { 16842930, 16843126, 16843131, 16843362, 2130969373 };

    public final static int[] ATTRS_110 = { 16842960, 2130968848 };

    /**
     * Same values and order as ATTRS_8, so any index from 0 to 5 reads matching values in both.
     * Each array is still its own object, with separate contents once written.
     */
    public final static int[] ATTRS_111 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    /**
     * One entry, 16843161, at index 0. The same value is at index 1 in ATTRS_9.
     */
    public final static int[] ATTRS_112 = { 16843161 };

    public final static int[] ATTRS_113 = { 2130968912 };

    public final static int[] ATTRS_114 = { 16843044, 16843045, 16843074, 2130969469, 2130969492, 2130969526, 2130969527, 2130969529, 2130969601, 2130969602, 2130969603, 2130969637, 2130969644, 2130969645 };

    public final static int[] ATTRS_115 = { 2130969669 };

    public final static int[] ATTRS_116 = { 16842754, 16842994, 16843087 };

    /**
     * 26 entries. Up to 2130969552 the index is the value minus 2130969530, giving 22 at that
     * point. The run then skips 2130969553, so later entries use the value minus 2130969531,
     * putting 2130969556 at 25.
     */
    public final static int[] ATTRS_117 = { 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969554, 2130969555, 2130969556 };

    /**
     * 16 entries. The last four reappear in ATTRS_17, five to five places higher from 2130969561
     * on, as worked out there.
     */
    public final static int[] ATTRS_118 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969014, 2130969023, 2130969561, 2130969589 };

    public final static int[] ATTRS_119 = { 2130969587 };

    public final static int[] ATTRS_120 = { 16842766, 16842906, 16843088, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968968, 2130969035, 2130969036, 2130969037, 2130969038, 2130969045, 2130969046, 2130969047, 2130969048, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969363, 2130969364, 2130969365, 2130969375, 2130969376, 2130969377, 2130969458, 2130969461, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969520, 2130969521, 2130969522 };

    public final static int[] ATTRS_121 = { 16842804, 2130968956, 2130968957 };

    /**
     * 30 entries. The stretch from 2130968851 to 2130968856 sits at indexes 5 to 10 here but at 3
     * to 8 in ATTRS_1.
     */
    public final static int[] ATTRS_122 = { 16842927, 16843072, 2130968722, 2130968789, 2130968790, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130969198, 2130969199, 2130969231, 2130969239, 2130969274, 2130969275, 2130969373, 2130969516, 2130969517, 2130969518, 2130969613, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622 };

    public final static int[] ATTRS_123 = { 16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968657 };

    /**
     * Eleven entries, each equal to the entry one place later in ATTRS_55. For example, index 0
     * here, 16843552, is index 1 there, and index 10 here, 16843840, is index 11 there.
     */
    public final static int[] ATTRS_124 = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840 };

    public final static int[] ATTRS_125 = { 16842960, 2130968646, 2130968844, 2130968845, 2130968941, 2130969114, 2130969264, 2130969338, 2130969495, 2130969646, 2130969648 };

    public final static int[] ATTRS_126 = { 2130968848, 2130969392, 2130969393, 2130969394, 2130969395 };

    public final static int[] ATTRS_127 = { 16842752, 16842970, 2130969325, 2130969328, 2130969591 };

    public final static int[] ATTRS_128 = { 16842964, 2130968657, 2130968658 };

    /**
     * One entry. 16842948 is also at index 0 of ATTRS_35, ATTRS_36, ATTRS_38 and ATTRS_60, and at
     * index 1 of ATTRS_61.
     */
    public final static int[] ATTRS_129 = { 16842948 };

    /**
     * Three entries. 16842960 is at index 0 here as well as in ATTRS_9, ATTRS_110 and ATTRS_125,
     * so index 0 reads the same value in all four.
     */
    public final static int[] ATTRS_130 = { 16842960, 16842994, 16842995 };

}
