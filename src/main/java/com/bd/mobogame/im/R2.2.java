package com.bd.mobogame.im;

/**
 * Every field below is a static final int with a literal value, so it is a compile-time constant.
 * Java copies such values into each class that uses them rather than reading them at run time. If
 * a value here changes, every user must be recompiled or it keeps the old number. Because they are
 * constants, they are also legal in annotation arguments and in switch case labels.
 */
public final class R2 {
    /**
     * The fields form one unbroken run from 0x10f8 (4344) to 0x1220 (4640): 0x1220 - 0x10f8 + 1 =
     * 297 entries. Each line is one greater than the line before, with no gaps or repeats, and the
     * numeric order follows the name order. A new name cannot just be dropped in between two
     * neighbours. Either everything after it is renumbered, or it reuses a neighbour's value. Two
     * names with one value cannot be told apart by comparison, and as two case labels in one
     * switch they fail to compile.
     */
    public static final class styleable {

        /**
         * The ConstraintLayout_Layout group runs from 0x10f8 to 0x1148, which is 0x1148 - 0x10f8 +
         * 1 = 81 entries. Within it the names are in ascending order, and the values follow that
         * order.
         */
        public static final int ConstraintLayout_Layout_constraintSet = 0x10f8;

        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 0x10f9;

        public static final int ConstraintLayout_Layout_constraint_referenced_tags = 0x10fa;

        public static final int ConstraintLayout_Layout_flow_firstHorizontalBias = 0x10fb;

        public static final int ConstraintLayout_Layout_flow_firstHorizontalStyle = 0x10fc;

        public static final int ConstraintLayout_Layout_flow_firstVerticalBias = 0x10fd;

        public static final int ConstraintLayout_Layout_flow_firstVerticalStyle = 0x10fe;

        public static final int ConstraintLayout_Layout_flow_horizontalAlign = 0x10ff;

        public static final int ConstraintLayout_Layout_flow_horizontalBias = 0x1100;

        public static final int ConstraintLayout_Layout_flow_horizontalGap = 0x1101;

        public static final int ConstraintLayout_Layout_flow_horizontalStyle = 0x1102;

        public static final int ConstraintLayout_Layout_flow_lastHorizontalBias = 0x1103;

        public static final int ConstraintLayout_Layout_flow_lastHorizontalStyle = 0x1104;

        public static final int ConstraintLayout_Layout_flow_lastVerticalBias = 0x1105;

        public static final int ConstraintLayout_Layout_flow_lastVerticalStyle = 0x1106;

        public static final int ConstraintLayout_Layout_flow_maxElementsWrap = 0x1107;

        public static final int ConstraintLayout_Layout_flow_verticalAlign = 0x1108;

        public static final int ConstraintLayout_Layout_flow_verticalBias = 0x1109;

        public static final int ConstraintLayout_Layout_flow_verticalGap = 0x110a;

        public static final int ConstraintLayout_Layout_flow_verticalStyle = 0x110b;

        /**
         * The same suffix gets a different value in each group. flow_wrapMode is 0x110c here,
         * 0x1183 under ConstraintOverride and 0x11f4 under ConstraintSet. Always pair an attribute
         * with the constant from its own group prefix, never with a same-named one from a
         * neighbouring group.
         */
        public static final int ConstraintLayout_Layout_flow_wrapMode = 0x110c;

        public static final int ConstraintLayout_Layout_guidelineUseRtl = 0x110d;

        public static final int ConstraintLayout_Layout_layoutDescription = 0x110e;

        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 0x110f;

        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 0x1110;

        public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 0x1111;

        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 0x1112;

        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBottomOf = 0x1113;

        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toTopOf = 0x1114;

        public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 0x1115;

        public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 0x1116;

        public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 0x1117;

        public static final int ConstraintLayout_Layout_layout_constraintCircle = 0x1118;

        public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 0x1119;

        public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 0x111a;

        public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 0x111b;

        public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 0x111c;

        public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 0x111d;

        public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 0x111e;

        public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 0x111f;

        public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 0x1120;

        public static final int ConstraintLayout_Layout_layout_constraintHeight = 0x1121;

        public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 0x1122;

        public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 0x1123;

        public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 0x1124;

        public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 0x1125;

        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 0x1126;

        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 0x1127;

        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 0x1128;

        public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 0x1129;

        public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 0x112a;

        public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 0x112b;

        public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 0x112c;

        public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 0x112d;

        public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 0x112e;

        public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 0x112f;

        public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 0x1130;

        public static final int ConstraintLayout_Layout_layout_constraintTag = 0x1131;

        public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 0x1132;

        public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 0x1133;

        public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 0x1134;

        public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 0x1135;

        public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 0x1136;

        public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 0x1137;

        public static final int ConstraintLayout_Layout_layout_constraintWidth = 0x1138;

        public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 0x1139;

        public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 0x113a;

        public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 0x113b;

        public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 0x113c;

        /**
         * The editor_absoluteX and editor_absoluteY entries sit inside the same contiguous run as
         * the layout constraints. Code that walks a range of values therefore meets them alongside
         * the other layout attributes.
         */
        public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 0x113d;

        public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 0x113e;

        public static final int ConstraintLayout_Layout_layout_goneMarginBaseline = 0x113f;

        public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 0x1140;

        public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 0x1141;

        public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 0x1142;

        public static final int ConstraintLayout_Layout_layout_goneMarginRight = 0x1143;

        public static final int ConstraintLayout_Layout_layout_goneMarginStart = 0x1144;

        public static final int ConstraintLayout_Layout_layout_goneMarginTop = 0x1145;

        public static final int ConstraintLayout_Layout_layout_marginBaseline = 0x1146;

        public static final int ConstraintLayout_Layout_layout_optimizationLevel = 0x1147;

        public static final int ConstraintLayout_Layout_layout_wrapBehaviorInParent = 0x1148;

        /**
         * The ConstraintLayout_ReactiveGuide group takes the four values 0x1149 to 0x114c. It
         * starts right after the last ConstraintLayout_Layout value, so lengthening the group
         * above would push these values along.
         */
        public static final int ConstraintLayout_ReactiveGuide_reactiveGuide_animateChange = 0x1149;

        public static final int ConstraintLayout_ReactiveGuide_reactiveGuide_applyToAllConstraintSets = 0x114a;

        public static final int ConstraintLayout_ReactiveGuide_reactiveGuide_applyToConstraintSet = 0x114b;

        public static final int ConstraintLayout_ReactiveGuide_reactiveGuide_valueId = 0x114c;

        /**
         * The ConstraintLayout_placeholder group holds only two entries, 0x114d and 0x114e.
         * ConstraintOverride picks up at the next value.
         */
        public static final int ConstraintLayout_placeholder_content = 0x114d;

        public static final int ConstraintLayout_placeholder_placeholder_emptyVisibility = 0x114e;

        /**
         * The ConstraintOverride group runs from 0x114f to 0x11ba, which is 0x11ba - 0x114f + 1 =
         * 108 entries. Its android_-prefixed names come first and the remaining names follow in
         * ascending order. The numbering keeps that same order.
         */
        public static final int ConstraintOverride_android_alpha = 0x114f;

        public static final int ConstraintOverride_android_elevation = 0x1150;

        public static final int ConstraintOverride_android_id = 0x1151;

        public static final int ConstraintOverride_android_layout_height = 0x1152;

        public static final int ConstraintOverride_android_layout_marginBottom = 0x1153;

        public static final int ConstraintOverride_android_layout_marginEnd = 0x1154;

        public static final int ConstraintOverride_android_layout_marginLeft = 0x1155;

        public static final int ConstraintOverride_android_layout_marginRight = 0x1156;

        public static final int ConstraintOverride_android_layout_marginStart = 0x1157;

        public static final int ConstraintOverride_android_layout_marginTop = 0x1158;

        public static final int ConstraintOverride_android_layout_width = 0x1159;

        public static final int ConstraintOverride_android_maxHeight = 0x115a;

        public static final int ConstraintOverride_android_maxWidth = 0x115b;

        public static final int ConstraintOverride_android_minHeight = 0x115c;

        public static final int ConstraintOverride_android_minWidth = 0x115d;

        public static final int ConstraintOverride_android_orientation = 0x115e;

        public static final int ConstraintOverride_android_rotation = 0x115f;

        public static final int ConstraintOverride_android_rotationX = 0x1160;

        public static final int ConstraintOverride_android_rotationY = 0x1161;

        public static final int ConstraintOverride_android_scaleX = 0x1162;

        public static final int ConstraintOverride_android_scaleY = 0x1163;

        public static final int ConstraintOverride_android_transformPivotX = 0x1164;

        public static final int ConstraintOverride_android_transformPivotY = 0x1165;

        public static final int ConstraintOverride_android_translationX = 0x1166;

        public static final int ConstraintOverride_android_translationY = 0x1167;

        public static final int ConstraintOverride_android_translationZ = 0x1168;

        public static final int ConstraintOverride_android_visibility = 0x1169;

        /**
         * After the android_ entries, numbering continues in name order without a break.
         * android_visibility is 0x1169 and animateCircleAngleTo is 0x116a.
         */
        public static final int ConstraintOverride_animateCircleAngleTo = 0x116a;

        public static final int ConstraintOverride_animateRelativeTo = 0x116b;

        public static final int ConstraintOverride_barrierAllowsGoneWidgets = 0x116c;

        public static final int ConstraintOverride_barrierDirection = 0x116d;

        public static final int ConstraintOverride_barrierMargin = 0x116e;

        public static final int ConstraintOverride_chainUseRtl = 0x116f;

        public static final int ConstraintOverride_constraint_referenced_ids = 0x1170;

        public static final int ConstraintOverride_drawPath = 0x1171;

        public static final int ConstraintOverride_flow_firstHorizontalBias = 0x1172;

        public static final int ConstraintOverride_flow_firstHorizontalStyle = 0x1173;

        public static final int ConstraintOverride_flow_firstVerticalBias = 0x1174;

        public static final int ConstraintOverride_flow_firstVerticalStyle = 0x1175;

        public static final int ConstraintOverride_flow_horizontalAlign = 0x1176;

        public static final int ConstraintOverride_flow_horizontalBias = 0x1177;

        public static final int ConstraintOverride_flow_horizontalGap = 0x1178;

        public static final int ConstraintOverride_flow_horizontalStyle = 0x1179;

        public static final int ConstraintOverride_flow_lastHorizontalBias = 0x117a;

        public static final int ConstraintOverride_flow_lastHorizontalStyle = 0x117b;

        public static final int ConstraintOverride_flow_lastVerticalBias = 0x117c;

        public static final int ConstraintOverride_flow_lastVerticalStyle = 0x117d;

        public static final int ConstraintOverride_flow_maxElementsWrap = 0x117e;

        public static final int ConstraintOverride_flow_verticalAlign = 0x117f;

        public static final int ConstraintOverride_flow_verticalBias = 0x1180;

        public static final int ConstraintOverride_flow_verticalGap = 0x1181;

        public static final int ConstraintOverride_flow_verticalStyle = 0x1182;

        public static final int ConstraintOverride_flow_wrapMode = 0x1183;

        public static final int ConstraintOverride_guidelineUseRtl = 0x1184;

        public static final int ConstraintOverride_layout_constrainedHeight = 0x1185;

        public static final int ConstraintOverride_layout_constrainedWidth = 0x1186;

        public static final int ConstraintOverride_layout_constraintBaseline_creator = 0x1187;

        public static final int ConstraintOverride_layout_constraintBottom_creator = 0x1188;

        public static final int ConstraintOverride_layout_constraintCircleAngle = 0x1189;

        public static final int ConstraintOverride_layout_constraintCircleRadius = 0x118a;

        public static final int ConstraintOverride_layout_constraintDimensionRatio = 0x118b;

        public static final int ConstraintOverride_layout_constraintGuide_begin = 0x118c;

        public static final int ConstraintOverride_layout_constraintGuide_end = 0x118d;

        public static final int ConstraintOverride_layout_constraintGuide_percent = 0x118e;

        /**
         * In this group the plain layout_constraintHeight entry (0x118f) sits directly before
         * layout_constraintHeight_default. The same pairing appears for layout_constraintWidth at
         * 0x119e.
         */
        public static final int ConstraintOverride_layout_constraintHeight = 0x118f;

        public static final int ConstraintOverride_layout_constraintHeight_default = 0x1190;

        public static final int ConstraintOverride_layout_constraintHeight_max = 0x1191;

        public static final int ConstraintOverride_layout_constraintHeight_min = 0x1192;

        public static final int ConstraintOverride_layout_constraintHeight_percent = 0x1193;

        public static final int ConstraintOverride_layout_constraintHorizontal_bias = 0x1194;

        public static final int ConstraintOverride_layout_constraintHorizontal_chainStyle = 0x1195;

        public static final int ConstraintOverride_layout_constraintHorizontal_weight = 0x1196;

        public static final int ConstraintOverride_layout_constraintLeft_creator = 0x1197;

        public static final int ConstraintOverride_layout_constraintRight_creator = 0x1198;

        public static final int ConstraintOverride_layout_constraintTag = 0x1199;

        public static final int ConstraintOverride_layout_constraintTop_creator = 0x119a;

        public static final int ConstraintOverride_layout_constraintVertical_bias = 0x119b;

        public static final int ConstraintOverride_layout_constraintVertical_chainStyle = 0x119c;

        public static final int ConstraintOverride_layout_constraintVertical_weight = 0x119d;

        public static final int ConstraintOverride_layout_constraintWidth = 0x119e;

        public static final int ConstraintOverride_layout_constraintWidth_default = 0x119f;

        public static final int ConstraintOverride_layout_constraintWidth_max = 0x11a0;

        public static final int ConstraintOverride_layout_constraintWidth_min = 0x11a1;

        public static final int ConstraintOverride_layout_constraintWidth_percent = 0x11a2;

        public static final int ConstraintOverride_layout_editor_absoluteX = 0x11a3;

        public static final int ConstraintOverride_layout_editor_absoluteY = 0x11a4;

        public static final int ConstraintOverride_layout_goneMarginBaseline = 0x11a5;

        public static final int ConstraintOverride_layout_goneMarginBottom = 0x11a6;

        public static final int ConstraintOverride_layout_goneMarginEnd = 0x11a7;

        public static final int ConstraintOverride_layout_goneMarginLeft = 0x11a8;

        public static final int ConstraintOverride_layout_goneMarginRight = 0x11a9;

        public static final int ConstraintOverride_layout_goneMarginStart = 0x11aa;

        public static final int ConstraintOverride_layout_goneMarginTop = 0x11ab;

        public static final int ConstraintOverride_layout_marginBaseline = 0x11ac;

        public static final int ConstraintOverride_layout_wrapBehaviorInParent = 0x11ad;

        /**
         * The motion, pivot, quantize and transition names continue the same contiguous numbering
         * up to visibilityMode at 0x11ba. ConstraintSet starts at the next value, 0x11bb.
         */
        public static final int ConstraintOverride_motionProgress = 0x11ae;

        public static final int ConstraintOverride_motionStagger = 0x11af;

        public static final int ConstraintOverride_motionTarget = 0x11b0;

        public static final int ConstraintOverride_pathMotionArc = 0x11b1;

        public static final int ConstraintOverride_pivotAnchor = 0x11b2;

        public static final int ConstraintOverride_polarRelativeTo = 0x11b3;

        public static final int ConstraintOverride_quantizeMotionInterpolator = 0x11b4;

        public static final int ConstraintOverride_quantizeMotionPhase = 0x11b5;

        public static final int ConstraintOverride_quantizeMotionSteps = 0x11b6;

        public static final int ConstraintOverride_transformPivotTarget = 0x11b7;

        public static final int ConstraintOverride_transitionEasing = 0x11b8;

        public static final int ConstraintOverride_transitionPathRotate = 0x11b9;

        public static final int ConstraintOverride_visibilityMode = 0x11ba;

        /**
         * The ConstraintSet group runs from 0x11bb to 0x1220, which is 0x1220 - 0x11bb + 1 = 102
         * entries. Its set of names differs from ConstraintOverride's, so the two groups do not
         * line up value-for-value. Subtracting one group's first value from another's does not map
         * a name across them.
         */
        public static final int ConstraintSet_android_alpha = 0x11bb;

        public static final int ConstraintSet_android_elevation = 0x11bc;

        public static final int ConstraintSet_android_id = 0x11bd;

        public static final int ConstraintSet_android_layout_height = 0x11be;

        public static final int ConstraintSet_android_layout_marginBottom = 0x11bf;

        public static final int ConstraintSet_android_layout_marginEnd = 0x11c0;

        public static final int ConstraintSet_android_layout_marginLeft = 0x11c1;

        public static final int ConstraintSet_android_layout_marginRight = 0x11c2;

        public static final int ConstraintSet_android_layout_marginStart = 0x11c3;

        public static final int ConstraintSet_android_layout_marginTop = 0x11c4;

        public static final int ConstraintSet_android_layout_width = 0x11c5;

        public static final int ConstraintSet_android_maxHeight = 0x11c6;

        public static final int ConstraintSet_android_maxWidth = 0x11c7;

        public static final int ConstraintSet_android_minHeight = 0x11c8;

        public static final int ConstraintSet_android_minWidth = 0x11c9;

        public static final int ConstraintSet_android_orientation = 0x11ca;

        /**
         * android_pivotX and android_pivotY appear in this group but not among the
         * ConstraintOverride android_ entries. From here on, ConstraintSet values are shifted
         * relative to the matching ConstraintOverride positions.
         */
        public static final int ConstraintSet_android_pivotX = 0x11cb;

        public static final int ConstraintSet_android_pivotY = 0x11cc;

        public static final int ConstraintSet_android_rotation = 0x11cd;

        public static final int ConstraintSet_android_rotationX = 0x11ce;

        public static final int ConstraintSet_android_rotationY = 0x11cf;

        public static final int ConstraintSet_android_scaleX = 0x11d0;

        public static final int ConstraintSet_android_scaleY = 0x11d1;

        public static final int ConstraintSet_android_transformPivotX = 0x11d2;

        public static final int ConstraintSet_android_transformPivotY = 0x11d3;

        public static final int ConstraintSet_android_translationX = 0x11d4;

        public static final int ConstraintSet_android_translationY = 0x11d5;

        public static final int ConstraintSet_android_translationZ = 0x11d6;

        public static final int ConstraintSet_android_visibility = 0x11d7;

        public static final int ConstraintSet_animateCircleAngleTo = 0x11d8;

        public static final int ConstraintSet_animateRelativeTo = 0x11d9;

        public static final int ConstraintSet_barrierAllowsGoneWidgets = 0x11da;

        public static final int ConstraintSet_barrierDirection = 0x11db;

        public static final int ConstraintSet_barrierMargin = 0x11dc;

        public static final int ConstraintSet_chainUseRtl = 0x11dd;

        /**
         * constraintRotate, constraint_referenced_tags and deriveConstraintsFrom are names that
         * ConstraintOverride does not list. Each one adds another step of offset between the two
         * groups.
         */
        public static final int ConstraintSet_constraintRotate = 0x11de;

        public static final int ConstraintSet_constraint_referenced_ids = 0x11df;

        public static final int ConstraintSet_constraint_referenced_tags = 0x11e0;

        public static final int ConstraintSet_deriveConstraintsFrom = 0x11e1;

        public static final int ConstraintSet_drawPath = 0x11e2;

        public static final int ConstraintSet_flow_firstHorizontalBias = 0x11e3;

        public static final int ConstraintSet_flow_firstHorizontalStyle = 0x11e4;

        public static final int ConstraintSet_flow_firstVerticalBias = 0x11e5;

        public static final int ConstraintSet_flow_firstVerticalStyle = 0x11e6;

        public static final int ConstraintSet_flow_horizontalAlign = 0x11e7;

        public static final int ConstraintSet_flow_horizontalBias = 0x11e8;

        public static final int ConstraintSet_flow_horizontalGap = 0x11e9;

        public static final int ConstraintSet_flow_horizontalStyle = 0x11ea;

        public static final int ConstraintSet_flow_lastHorizontalBias = 0x11eb;

        public static final int ConstraintSet_flow_lastHorizontalStyle = 0x11ec;

        public static final int ConstraintSet_flow_lastVerticalBias = 0x11ed;

        public static final int ConstraintSet_flow_lastVerticalStyle = 0x11ee;

        public static final int ConstraintSet_flow_maxElementsWrap = 0x11ef;

        public static final int ConstraintSet_flow_verticalAlign = 0x11f0;

        public static final int ConstraintSet_flow_verticalBias = 0x11f1;

        public static final int ConstraintSet_flow_verticalGap = 0x11f2;

        public static final int ConstraintSet_flow_verticalStyle = 0x11f3;

        public static final int ConstraintSet_flow_wrapMode = 0x11f4;

        public static final int ConstraintSet_guidelineUseRtl = 0x11f5;

        public static final int ConstraintSet_layout_constrainedHeight = 0x11f6;

        public static final int ConstraintSet_layout_constrainedWidth = 0x11f7;

        public static final int ConstraintSet_layout_constraintBaseline_creator = 0x11f8;

        public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 0x11f9;

        public static final int ConstraintSet_layout_constraintBaseline_toBottomOf = 0x11fa;

        public static final int ConstraintSet_layout_constraintBaseline_toTopOf = 0x11fb;

        public static final int ConstraintSet_layout_constraintBottom_creator = 0x11fc;

        public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 0x11fd;

        public static final int ConstraintSet_layout_constraintBottom_toTopOf = 0x11fe;

        public static final int ConstraintSet_layout_constraintCircle = 0x11ff;

        public static final int ConstraintSet_layout_constraintCircleAngle = 0x1200;

        public static final int ConstraintSet_layout_constraintCircleRadius = 0x1201;

        public static final int ConstraintSet_layout_constraintDimensionRatio = 0x1202;

        public static final int ConstraintSet_layout_constraintEnd_toEndOf = 0x1203;

        public static final int ConstraintSet_layout_constraintEnd_toStartOf = 0x1204;

        public static final int ConstraintSet_layout_constraintGuide_begin = 0x1205;

        public static final int ConstraintSet_layout_constraintGuide_end = 0x1206;

        public static final int ConstraintSet_layout_constraintGuide_percent = 0x1207;

        /**
         * No plain layout_constraintHeight entry sits between layout_constraintGuide_percent
         * (0x1207) and layout_constraintHeight_default (0x1208) in this group. The numbering stays
         * contiguous across that spot.
         */
        public static final int ConstraintSet_layout_constraintHeight_default = 0x1208;

        public static final int ConstraintSet_layout_constraintHeight_max = 0x1209;

        public static final int ConstraintSet_layout_constraintHeight_min = 0x120a;

        public static final int ConstraintSet_layout_constraintHeight_percent = 0x120b;

        public static final int ConstraintSet_layout_constraintHorizontal_bias = 0x120c;

        public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 0x120d;

        public static final int ConstraintSet_layout_constraintHorizontal_weight = 0x120e;

        public static final int ConstraintSet_layout_constraintLeft_creator = 0x120f;

        public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 0x1210;

        public static final int ConstraintSet_layout_constraintLeft_toRightOf = 0x1211;

        public static final int ConstraintSet_layout_constraintRight_creator = 0x1212;

        public static final int ConstraintSet_layout_constraintRight_toLeftOf = 0x1213;

        public static final int ConstraintSet_layout_constraintRight_toRightOf = 0x1214;

        public static final int ConstraintSet_layout_constraintStart_toEndOf = 0x1215;

        public static final int ConstraintSet_layout_constraintStart_toStartOf = 0x1216;

        public static final int ConstraintSet_layout_constraintTag = 0x1217;

        public static final int ConstraintSet_layout_constraintTop_creator = 0x1218;

        public static final int ConstraintSet_layout_constraintTop_toBottomOf = 0x1219;

        public static final int ConstraintSet_layout_constraintTop_toTopOf = 0x121a;

        public static final int ConstraintSet_layout_constraintVertical_bias = 0x121b;

        public static final int ConstraintSet_layout_constraintVertical_chainStyle = 0x121c;

        public static final int ConstraintSet_layout_constraintVertical_weight = 0x121d;

        /**
         * No plain layout_constraintWidth entry sits between layout_constraintVertical_weight
         * (0x121d) and layout_constraintWidth_default (0x121e) in this group either.
         */
        public static final int ConstraintSet_layout_constraintWidth_default = 0x121e;

        public static final int ConstraintSet_layout_constraintWidth_max = 0x121f;

        /**
         * This is the highest value in the class, 0x1220. Any code that bounds a search or a table
         * by the last value depends on this entry staying last.
         */
        public static final int ConstraintSet_layout_constraintWidth_min = 0x1220;
    }
}
