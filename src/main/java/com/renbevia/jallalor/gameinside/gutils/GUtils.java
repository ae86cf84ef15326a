/*
 * Computes where to draw each item of a row of up to nine cards and how to tilt it, and handles a
 * few display and resource tasks around them. The layout methods take a position and an item
 * count, read sizes and a density value from SC at call time, and branch on that density against
 * the constants below and on orientation. The other helpers convert dp and px, copy non-null
 * GameInfo properties by reflection, look up drawables and strings by name, and show suit or rank
 * codes on text views through DataController's icon container. Every member is static, and no call
 * order is required.
 */
package com.renbevia.jallalor.gameinside.gutils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.containers.IconMastEnum;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.renbevia.jallalor.gameinside.gcontrollers.SC;
import com.renbevia.jallalor.utils.IconsUtils;
import com.renbevia.jallalor.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.Random;

public class GUtils {
    /**
     * Exact density values that SC.getDensity() is compared against. Several branches test
     * equality, so a density between two constants only matches the range tests.
     */
    public static final float LDPI = 0.75f;
    public static final float MDPI = 1.00f;
    public static final float HDPI = 1.5f;
    public static final float XHDPI = 2.00f;
    public static final float XXHDPI = 3.00f;
    public static final float XXXHDPI = 4.0f;
    /**
     * Threshold for SC.getFrh() that selects the larger-screen offsets in getXCoordinate when the
     * density equals XXHDPI.
     */
    public static final int LARGE_HEIGHT = 2000;
    public static int X_LARGE_HEIGHT = 2500;

    /**
     * Per-density offsets. getYCoordinateV3 adds them as raw units, and some branches first pass
     * them through convertDpToPixel as dp amounts.
     */
    private static final int Y_VALUE_M = 0;
    private static final int Y_VALUE_H = 30;
    private static final int Y_VALUE_X = 45;
    private static final int Y_VALUE_XX = 70;


    /**
     * Per-position tables for a row of nine. The entry at index position is the rotation in
     * degrees, or the extra y offset added to the bottom line. Values grow toward both ends, so
     * end items are tilted more and sit lower.
     */
    private static final int[] rotationValue9 = new int[]{-18, -13, -10, -5, 0, 5, 10, 13, 18};
    private static final int[] marginValues9 = new int[]{130, 85, 55, 35, 30, 35, 55, 85, 130};
    private static final int[] marginValues9Portrait = new int[]{85, 65, 45, 35, 30, 35, 45, 65, 85};
    private static final int[] marginValues9PortraitHdpi = new int[]{75, 55, 45, 35, 30, 35, 45, 55, 75};


    /**
     * Tables for eight items. Each array's length equals the item count it serves, so position
     * must stay below that count.
     */
    private static final int[] rotationValue8 = new int[]{-13, -10, -5, 0, 5, 10, 13, 18};
    private static final int[] marginValues8 = new int[]{85, 55, 40, 30, 40, 55, 85, 120};
    private static final int[] marginValues8Portrait = new int[]{65, 45, 35, 30, 35, 45, 55, 75};
    private static final int[] marginValues8PortraitHdpi = new int[]{75, 55, 40, 30, 30, 40, 55, 75};


    private static final int[] rotationValue7 = new int[]{-13, -10, -5, 0, 5, 10, 13};
    private static final int[] marginValues7 = new int[]{85, 55, 40, 30, 40, 55, 85};
    private static final int[] marginValues7Portrait = new int[]{65, 45, 35, 30, 35, 45, 65};

    private static final int[] rotationValue6 = new int[]{-10, -5, 0, 5, 10, 13};
    private static final int[] marginValues6 = new int[]{55, 40, 30, 40, 55, 85};
    private static final int[] marginValues6Portrait = new int[]{55, 35, 30, 30, 45, 65};


    private static final int[] rotationValue5 = new int[]{-10, -5, 0, 5, 10};
    private static final int[] marginValues5 = new int[]{55, 40, 30, 40, 55};
    private static final int[] marginValues5Portrait = new int[]{45, 35, 30, 35, 55};


    private static final int[] rotationValue4 = new int[]{-5, 0, 5, 10};
    private static final int[] marginValues4 = new int[]{40, 30, 40, 55};


    private static final int[] rotationValue3 = new int[]{-5, 0, 5};
    private static final int[] marginValues3 = new int[]{40, 30, 40};


    private static final int[] rotationValue2 = new int[]{0, 5};
    private static final int[] marginValues2 = new int[]{30, 40};


    private static final int[] rotationValue1 = new int[]{0};
    private static final int[] marginValues1 = new int[]{30};


    /**
     * Returns the left x of the item at position. The result is a centring term ((SC.getFrh() -
     * width) / 2), plus half an item width per position, so neighbours overlap by half, plus width
     * * totalItem / 9, plus density-dependent corrections. Example: landscape, isBySize, density
     * 2.0 (xValue 0), frh 2000, acws 1000, cws 100, position 2, totalItem 9 gives 500 + 100 + 100
     * = 700.
     */
    public static float getXCoordinate(int position, int totalItem, boolean isBySize, boolean isLandScape, Context mContext) {
        float xValue = 0;
        int value = 0;
        // value is subtracted only in the portrait formulas. It is half of SC.getFrw(), taken
        // after the int cast, and grows by 150 for densities above XXHDPI.
        if (isLandScape) {
            value = 0;
        } else {
            value = (int) SC.getFrw() / 2;
        }
        // xValue holds a fixed extra shift: 70 in landscape at MDPI and HDPI, 30 in portrait at
        // MDPI, and 0 everywhere else.
        if (SC.getDensity() == MDPI) {
            xValue = isLandScape ? Y_VALUE_XX : Y_VALUE_H;
        } else if (SC.getDensity() > XXHDPI && SC.getDensity() <= XXXHDPI) {
            if (!isLandScape) {
                value = (int) SC.getFrw() / 2 + 150;
            } else {
                value = 0;
            }
        } else if (SC.getDensity() == HDPI) {
            xValue = isLandScape ? Y_VALUE_XX : 0;
        }
        int rangePosition = position;
        int range1 = totalItem;
        if (isLandScape) {
            // isBySize picks the width pair: getCws and getAcws when set, getCw and getACW
            // otherwise.
            if (isBySize) {
                float range = (SC.getFrh() - SC.getAcws()) / 2;
                return xValue += range + (SC.getCws() * rangePosition * 1.0f / 2) + (SC.getCws() * range1 / 9);
            } else {
                float range = (SC.getFrh() - SC.getACW()) / 2;
                return xValue += range + (SC.getCw() * rangePosition * 1.0f / 2) + (SC.getCw() * range1 / 9);
            }
        } else {
            if (isBySize) {
                // Portrait keeps the same centring and spacing terms but subtracts value. It then
                // applies a per-density correction, which is a dp amount converted through
                // convertDpToPixel or a fixed pixel constant, depending on the branch.
                if (SC.getDensity() == XXHDPI && SC.getFrh() > LARGE_HEIGHT) {
                    float range = (SC.getFrh() - SC.getAcws()) / 2;
                    return xValue += range + (SC.getCws() * rangePosition * 1.0f / 2)
                            + ((SC.getCws() * range1 / 9) - value) - convertDpToPixel(Y_VALUE_X - 5, mContext);
                } else if (SC.getDensity() > XHDPI && SC.getDensity() < XXHDPI) {


                    float range = (SC.getFrh() - SC.getAcws()) / 2;
                    return xValue += range + (SC.getCws() * rangePosition * 1.0f / 2)
                            + ((SC.getCws() * range1 / 9) - value) - convertDpToPixel(Y_VALUE_X - 5, mContext);
                } else {
                    float range = (SC.getFrh() - SC.getAcws()) / 2;
                    return xValue += range + (SC.getCws() * rangePosition * 1.0f / 2) + 100 + ((SC.getCws() * range1 / 9) - value);
                }
            } else {

                if (SC.getDensity() == XXHDPI && SC.getFrh() > LARGE_HEIGHT) {
                    float range = (SC.getFrh() - SC.getACW()) / 2;
                    return xValue += range + (SC.getCw() * rangePosition * 1.0f / 2 - 50)
                            + (((SC.getCw() * range1 / 9) - value) + SC.getCws() - convertDpToPixel(Y_VALUE_X, mContext));
                } else if (SC.getDensity() > XHDPI && SC.getDensity() < XXHDPI) {

                    float range = (SC.getFrh() - SC.getACW()) / 2;
                    return xValue += range + (SC.getCw() * rangePosition * 1.0f / 2)
                            + (((SC.getCw() * range1 / 9) - value) + SC.getCws() - convertDpToPixel(Y_VALUE_X, mContext));
                } else if (SC.getDensity() == XXHDPI) {

                    float range = (SC.getFrh() - SC.getACW()) / 2;
                    return xValue += range + (SC.getCw() * rangePosition * 1.0f / 2)
                            + (((SC.getCw() * range1 / 9) - value) + SC.getCws() + 10);
                } else {

                    float range = (SC.getFrh() - SC.getACW()) / 2;
                    return xValue += range + (SC.getCw() * rangePosition * 1.0f / 2)
                            + (((SC.getCw() * range1 / 9) - value) + SC.getCws() - 50);
                }
            }
        }
    }

    /**
     * Returns the y of the item at position, measured from a base line abs. With isUp false, abs
     * is SC.getFrh() + 100 and coef is 1. With isUp true, abs is a fixed value per density and
     * coef is -1.
     */
    public static float getYCoordinateV2(int position, int totalItem, boolean isUp, boolean isLandScape) {
        int coef = 1;
        float abs = SC.getFrh() + 100;
        if (isUp) {
            coef = -1;

            if (SC.getDensity() == MDPI) {
                abs = isLandScape ? 180 : 330;
            } else if (SC.getDensity() == HDPI) {
                LogUtils.i("TEST_HK", "msg");
                abs = isLandScape ? 200 : 320;
            } else if (SC.getDensity() == XHDPI) {
                abs = 250;
            } else if (SC.getDensity() == XXHDPI) {
                // Only XXHDPI portrait derives abs from the height: frh 2400 gives 2400 / 3 + 80 =
                // 880.
                abs = isLandScape ? 400 : (SC.getFrh() / 3 + 80);
            } else if (SC.getDensity() > XXHDPI && SC.getDensity() <= XXXHDPI) {
                abs = isLandScape ? 500 : 900;
            } else {
                abs = isLandScape ? 500 : 650;
            }
        }

        float y;
        // offset equals totalItem for position 0 and equals 1 for the last position, so the first
        // tests pick the two end items and the next tests pick their inner neighbours.
        int offset = totalItem - position;

        // Only the fraction term is multiplied by coef, so isUp mirrors the edge lift but not abs
        // - ch. Example: not up, landscape, frh 1000, ch 200, nine items, position 0 gives 1100 -
        // 200 + 50 = 950.
        if ((offset == totalItem || offset == 1) && totalItem > 5) {
            y = abs - SC.getCh() + (SC.getCh() * (isLandScape ? .25f : .21f)) * coef;
        } else if ((offset == totalItem - 1 || offset == 2) && totalItem > 5) {
            y = abs - SC.getCh() + (SC.getCh() * (isLandScape ? .19f : .18f)) * coef;
        } else if ((offset == totalItem || offset == 1) && totalItem <= 5) {
            y = abs - SC.getCh() + (SC.getCh() * (isLandScape ? .2f : .21f)) * coef;
        } else if (offset == totalItem - 1 || offset == 2) {
            y = abs - SC.getCh() + (SC.getCh() * (isLandScape ? .16f : .15f)) * coef;
        } else {
            y = abs - SC.getCh() + (SC.getCh() * (isLandScape ? .14f : .15f)) * coef;
        }


        return y;
    }


    /**
     * Returns a right offset. It is 10 by default; when isRight is set, landscape rises to 110.
     * Densities above XXHDPI raise landscape to 125, or 150 past position 5, and portrait to 40.
     * Without isRight, landscape is 105, or 160 with portrait 40 at those densities.
     */
    public static float calculateRightValueForCardsForCenter(boolean isRight, int position, boolean isLandscape) {


        int landscapeRightValue = 10;
        int portraitRightValue = 10;
        if (isRight) {
            landscapeRightValue = 110;
            if (SC.getDensity() > XXHDPI && SC.getDensity() <= XXXHDPI) {
                landscapeRightValue = 125;
                portraitRightValue = 40;
                if (position > 5) {
                    landscapeRightValue = 150;
                }
            }
        } else {
            landscapeRightValue = 105;
            if (SC.getDensity() > XXHDPI && SC.getDensity() <= XXXHDPI) {
                landscapeRightValue = 160;
                portraitRightValue = 40;
            }
        }

        return isLandscape ? landscapeRightValue : portraitRightValue;
    }


    /**
     * Returns the y of the item at position as SC.getFrh() - SC.getCh() plus the table margin for
     * that position and count, plus densityOffset, minus value. Example: portrait, density 2.0
     * (offset 45, value 180), frh 1600, ch 300, five items, position 0 gives 1300 + 45 + 45 - 180
     * = 1210.
     */
    public static float getYCoordinateV3(int position, int totalItem, boolean isUp, boolean isLandScape, Context mContext) {
        // densityOffset is added to and value subtracted from every computed position
        int densityOffset = Y_VALUE_XX;
        int value = 0;
        if (SC.getDensity() == MDPI) {
            densityOffset = Y_VALUE_M;
            value = isLandScape ? 0 : -10;
        } else if (SC.getDensity() == HDPI) {
            densityOffset = Y_VALUE_H;
            value = isLandScape ? -10 : 10;
        } else if (SC.getDensity() == XHDPI) {
            densityOffset = Y_VALUE_X;
            value = isLandScape ? 0 : 180;
        } else if (SC.getDensity() == XXHDPI) {
            // At XXHDPI the portrait lift depends on height: 30 dp below 1800, 50 dp otherwise,
            // converted to pixels.
            if (SC.getFrh() < 1800) {
                value = isLandScape ? 0 : (int) convertDpToPixel(Y_VALUE_H, mContext);
            } else {
                value = isLandScape ? 0 : (int) convertDpToPixel(Y_VALUE_X + 5, mContext);
            }
        } else if (SC.getDensity() > XXHDPI && SC.getDensity() <= XXXHDPI) {
            // Above XXHDPI, portrait value is -30, so subtracting it moves items 30 down.
            value = isLandScape ? 0 : Y_VALUE_M - 30;
        } else {
            value = isLandScape ? 0 : (int) convertDpToPixel(Y_VALUE_X + 10, mContext);
        }
        // Inside each branch the orientation is fixed, so the isLandScape ternaries always take
        // the portrait arm here and the landscape arm in the second switch.
        if (!isLandScape) {
            switch (totalItem) {
                case 9:
                    // For nine items at MDPI, z lifts the two end items 20 above their table
                    // margin.
                    int z = 0;
                    if (SC.getDensity() == MDPI) {
                        if (position == 0 || position == 8) {
                            z = 20;
                        }
                        return ((SC.getFrh() - SC.getCh()) + (isLandScape ? marginValues9[position] : marginValues9Portrait[position])) - z + densityOffset - value;
                    } else if (SC.getDensity() == HDPI) {
                        // HDPI uses the HDPI nine-item table whatever the orientation.
                        if (!isLandScape) {
                            return ((SC.getFrh() - SC.getCh()) + marginValues9PortraitHdpi[position]) - z + densityOffset - value;
                        } else {
                            return ((SC.getFrh() - SC.getCh()) + (marginValues9PortraitHdpi[position])) + densityOffset - value;
                        }
                    } else {
                        return ((SC.getFrh() - SC.getCh()) + (isLandScape ? marginValues9[position] : marginValues9Portrait[position])) - z + densityOffset - value;
                    }
                case 8:
                    if (SC.getDensity() == HDPI) {
                        if (!isLandScape) {
                            return ((SC.getFrh() - SC.getCh()) + (marginValues8PortraitHdpi[position])) + densityOffset - value;
                        } else {
                            return ((SC.getFrh() - SC.getCh()) + (marginValues8PortraitHdpi[position])) + densityOffset - value;
                        }
                    } else {
                        return ((SC.getFrh() - SC.getCh()) + (isLandScape ? marginValues8[position] : marginValues8Portrait[position])) + densityOffset - value;

                    }
                case 7:
                    return ((SC.getFrh() - SC.getCh()) + (isLandScape ? marginValues7[position] : marginValues7Portrait[position])) + densityOffset - value;
                case 6:
                    return ((SC.getFrh() - SC.getCh()) + (isLandScape ? marginValues6[position] : marginValues6Portrait[position])) + densityOffset - value;
                case 5:
                    return ((SC.getFrh() - SC.getCh()) + (isLandScape ? marginValues5[position] : marginValues5Portrait[position])) + densityOffset - value;
                case 4:
                    return ((SC.getFrh() - SC.getCh()) + (marginValues4[position])) + densityOffset - value;
                case 3:
                    return ((SC.getFrh() - SC.getCh()) + (marginValues3[position])) + densityOffset - value;
                case 2:
                    return ((SC.getFrh() - SC.getCh()) + (marginValues2[position])) + densityOffset - value;
                case 1:
                    return ((SC.getFrh() - SC.getCh()) + (marginValues1[position])) + densityOffset - value;
                // Counts outside 1 to 9 use the one-item table, so only position 0 is in range
                // there.
                default:
                    return ((SC.getFrh() - SC.getCh()) + (marginValues1[position])) + densityOffset - value;
            }
        } else {

            switch (totalItem) {
                case 9:
                    int z = 0;
                    if (SC.getDensity() == MDPI) {
                        if (position == 0 || position == 8) {
                            z = 20;
                        }
                        return ((SC.getFrh() - SC.getCh()) + (isLandScape ? marginValues9[position] : marginValues9Portrait[position])) - z + densityOffset - value;
                    } else if (SC.getDensity() == HDPI) {
                        if (!isLandScape) {
                            return ((SC.getFrh() - SC.getCh()) + marginValues9PortraitHdpi[position]) - z + densityOffset - value;
                        } else {
                            return ((SC.getFrh() - SC.getCh()) + (marginValues9PortraitHdpi[position])) + densityOffset - value;
                        }
                    } else {
                        return ((SC.getFrh() - SC.getCh()) + (isLandScape ? marginValues9[position] : marginValues9Portrait[position])) - z + densityOffset - value;
                    }
                case 8:
                    if (SC.getDensity() == HDPI) {
                        if (!isLandScape) {
                            return ((SC.getFrh() - SC.getCh()) + (isLandScape ? marginValues8[position] : marginValues8PortraitHdpi[position])) + densityOffset - value;
                        } else {
                            return ((SC.getFrh() - SC.getCh()) + (marginValues8PortraitHdpi[position])) + densityOffset - value;
                        }
                    } else {
                        return ((SC.getFrh() - SC.getCh()) + (isLandScape ? marginValues8[position] : marginValues8Portrait[position])) + densityOffset - value;

                    }

                case 7:
                    return ((SC.getFrh() - SC.getCh()) + (isLandScape ? marginValues7[position] : marginValues7Portrait[position])) + densityOffset - value;
                case 6:
                    return ((SC.getFrh() - SC.getCh()) + (isLandScape ? marginValues6[position] : marginValues6Portrait[position])) + densityOffset - value;
                case 5:
                    return ((SC.getFrh() - SC.getCh()) + (isLandScape ? marginValues5[position] : marginValues5Portrait[position])) + densityOffset - value;
                case 4:
                    return ((SC.getFrh() - SC.getCh()) + (marginValues4[position])) + densityOffset - value;
                case 3:
                    return ((SC.getFrh() - SC.getCh()) + (marginValues3[position])) + densityOffset - value;
                case 2:
                    return ((SC.getFrh() - SC.getCh()) + (marginValues2[position])) + densityOffset - value;
                case 1:
                    return ((SC.getFrh() - SC.getCh()) + (marginValues1[position])) + densityOffset - value;
                default:
                    return ((SC.getFrh() - SC.getCh()) + (marginValues1[position])) + densityOffset - value;
            }
        }
    }

    /**
     * Returns a symmetric tilt that grows linearly from the centre index totalItem / 2, scaled by
     * that same half count. Example: five items, half = 2, position 0 clockwise gives 2 * 2 = 4,
     * position 2 gives 0, position 4 gives -4. Counter-clockwise flips the signs.
     */
    public static float calculateRotation(int position, int totalItem, boolean isClockWise) {
        int test = totalItem / 2;
        return position < test ? ((isClockWise ? (test - position) : (test - position) * -1) * test) : position == test ? 0 : isClockWise ? (position - test) * test * -1 : (position - test) * test;
    }

    /**
     * Like calculateRotation, but the step is totalItem / 4 in integer division and the result is
     * multiplied by 2.1. Nine items, position 0 clockwise gives 4 * 2 * 2.1 = 16.8. Fewer than
     * four items give 0 for every position.
     */
    public static float calculateRotationV2(int position, int totalItem, boolean isClockWise) {
        int pivot = totalItem / 2;
        float angle = position < pivot ? (isClockWise ? (pivot - position) : (pivot - position) * -1) * (totalItem / 4) : position == pivot ? 0 : isClockWise ? (position - pivot) * (totalItem / 4) * -1 : (position - pivot) * (totalItem / 4);
        return angle * 2.1f;
    }

    /**
     * Reads the tilt from the table for the count and negates it for clockwise. Nine items,
     * position 0 gives -18, or 18 clockwise. position must be below the table length, which is the
     * count, or 1 for counts outside 1 to 9.
     */
    public static float calculateRotationV3(int position, int totalItem, boolean isClockWise) {
        int coef = isClockWise ? -1 : 1;
        switch (totalItem) {
            case 9:
                return rotationValue9[position] * coef;
            case 8:
                return rotationValue8[position] * coef;
            case 7:
                return rotationValue7[position] * coef;
            case 6:
                return rotationValue6[position] * coef;
            case 5:
                return rotationValue5[position] * coef;
            case 4:
                return rotationValue4[position] * coef;
            case 3:
                return rotationValue3[position] * coef;
            case 2:
                return rotationValue2[position] * coef;
            case 1:
                return rotationValue1[position] * coef;
            default:
                return rotationValue1[position] * coef;
        }
    }


    /**
     * Scales by densityDpi / 160, the dp baseline of 160 dpi: at 480 dpi, 40 dp gives 40 * 3 = 120
     * px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        final int densityDpi = metrics.densityDpi;
        float px = dp * (densityDpi / 160f);
        return px;
    }

    /**
     * Inverse of convertDpToPixel: at 480 dpi, 120 px gives 40 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        final int densityDpi = metrics.densityDpi;
        float dp = px / (densityDpi / 160f);
        return dp;
    }

    /**
     * Returns a value from 0 to i - 1. Random.nextInt throws IllegalArgumentException when i is
     * zero or negative.
     */
    public static int getRandomNumFromPlayerCards(int i) {
        Random r = new Random();
        return r.nextInt(i);
    }

    /**
     * Copies each non-null property of v into t1. For every declared GameInfo method whose name
     * starts with get or is, it strips that prefix, calls the getter on v, and calls the public
     * setter "set" + suffix that takes the getter's return type on t1, so getScore maps to
     * setScore. Primitive results are boxed and never null, so they are always copied. The getter
     * runs twice per property.
     */
    public static void updateObjectOfClass(GameInfo t1, GameInfo v) {
        try {
            Method[] methods = GameInfo.class.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                String splitValue = methods[i].getName();
                if (splitValue.startsWith("get")) {
                    splitValue = splitValue.replace("get", "");

                } else {
                    splitValue = splitValue.replace("is", "");
                }
                String key = splitValue;
                // The name test is repeated here so that setters and other methods, whose names
                // were also trimmed above, are skipped.
                if (methods[i].getName().startsWith("get") || methods[i].getName().startsWith("is")) {
                    Object requiredValue = methods[i].invoke(v);
                    Class<?> returnType = methods[i].getReturnType();
                    if (requiredValue != null) {
                        t1.getClass().getMethod("set" + key, returnType).invoke(t1, methods[i].invoke(v));
                    }
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e("updateObjectOfClass", throwable.toString());
        }
    }

    /**
     * Resolves a drawable by resource name in the app's own package. An unknown name gives id 0,
     * which getDrawable rejects with Resources.NotFoundException.
     */
    public static Drawable getImageFromDrawable(Context mContext, String drawableName) {
        Resources res = mContext.getResources();
        String mDrawableName = drawableName;
        int resID = res.getIdentifier(mDrawableName, "drawable", mContext.getPackageName());
        return mContext.getResources().getDrawable(resID);
    }


    /**
     * Returns 0 when no drawable has that name, so callers must check before using the id.
     */
    public static int getImageFromDrawableId(Context mContext, String drawableName) {
        Resources res = mContext.getResources();
        String mDrawableName = drawableName;
        int resID = res.getIdentifier(mDrawableName, "drawable", mContext.getPackageName());
        return resID;
    }

    public static void disableLockScreen(Activity mContext) {
        // Adds FLAG_DISMISS_KEYGUARD to this activity's window only.
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Looks up a string resource by name and returns an empty string when none exists, instead of
     * throwing.
     */
    public static String getStringResourceByName(Activity mContext, String name) {
        LogUtils.i("HK_LOG_getStringResourceByName", name);
        String packageName = mContext.getPackageName();
        int resId = mContext.getResources()
                .getIdentifier(name, "string", packageName);
        if (resId != 0) {
            return mContext.getString(resId);
        } else {
            return "";
        }
    }

    /**
     * Shows a suit code on a TextView: "1" hearts and "3" diamonds in the red suit colour, "2"
     * spades, "4" clubs and "5" in black, each with its icon. Other codes leave the view
     * unchanged, and a null code throws NullPointerException from the string switch.
     */
    public static void setSuitToTextView(TextView mMast, String coloidCard) {

        switch (coloidCard) {
            case "1"://hearts
                mMast.setTextColor(ContextCompat.getColor(mMast.getContext(), R.color.card_suit_red_color));
                IconsUtils.setIcon(mMast, DataController.getInstance().iconsConteyner.icon_mast_hearts, IconsTypeEnum.icon_mast_hearts);
                break;
            case "2"://spades
                mMast.setTextColor(ContextCompat.getColor(mMast.getContext(), R.color.black));
                IconsUtils.setIcon(mMast, DataController.getInstance().iconsConteyner.icon_mast_spades, IconsTypeEnum.icon_mast_spades);
                break;
            case "3"://diamonds
                mMast.setTextColor(ContextCompat.getColor(mMast.getContext(), R.color.card_suit_red_color));
                IconsUtils.setIcon(mMast, DataController.getInstance().iconsConteyner.icon_mast_diamonds, IconsTypeEnum.icon_mast_diamonds);
                break;
            case "4"://clubs
                mMast.setTextColor(ContextCompat.getColor(mMast.getContext(), R.color.black));
                IconsUtils.setIcon(mMast, DataController.getInstance().iconsConteyner.icon_mast_clubs, IconsTypeEnum.icon_mast_clubs);
                break;
            case "5"://withBoy
                mMast.setTextColor(ContextCompat.getColor(mMast.getContext(), R.color.black));
                IconsUtils.setIcon(mMast, DataController.getInstance().iconsConteyner.icon_with_boy, IconsTypeEnum.icon_with_boy);
                break;

        }


    }

    /**
     * Shows a rank code: "3" as the text 9, "4" as 10, and "5" to "8" as icons chosen by
     * IconMastEnum.findById. Codes "1", "2" and others change nothing.
     */
    public static void setJallalorFontToTextView(TextView mMast, String value) {
        switch (value) {
            case "3":
                mMast.setText("9");
                break;
            case "4":
                mMast.setText("10");
                break;
            case "5":
            case "6":
            case "7":
            case "8":
                IconsUtils.setCardMastIcon(mMast, DataController.getInstance().iconsConteyner.getMastIconById(value), IconMastEnum.findById(value));
                break;
        }
    }

    /**
     * Sets the text colour before handling the rank, red when colorCorrect is a red suit code ("1"
     * or "3") and black otherwise. The colour therefore changes even for rank codes that set no
     * text.
     */
    public static void setJallalorFontToTextView(TextView mMast, String value, String colorCorrect) {
        boolean isRed = colorCorrect.equals("1") || colorCorrect.equals("3");
        int color1 = ContextCompat.getColor(mMast.getContext(), R.color.black);
        int color2 = ContextCompat.getColor(mMast.getContext(), R.color.card_suit_red_color);
        mMast.setTextColor(isRed ? color2 : color1);
        switch (value) {
            case "1":
                break;
            case "2":
                break;
            case "3":
                mMast.setText("9");
                break;
            case "4":
                mMast.setText("10");
                break;
            case "5":
            case "6":
            case "7":
            case "8":
                IconsUtils.setCardMastIcon(mMast, DataController.getInstance().iconsConteyner.getMastIconById(value), IconMastEnum.findById(value));
                break;
        }
    }

    public static final String getHighCardByKey(String key) {
        // This key scale differs from setJallalorFontToTextView, where "3" shows 9. Unknown keys
        // give an empty string.
        switch (key) {
            case "1":
                return "9";
            case "2":
                return "10";
            case "3":
                return "J";
            case "4":
                return "Q";
            case "5":
                return "K";
            case "6":
                return "A";
        }
        return "";
    }

    /**
     * Stores the suit code as the button's tag before the switch, so even unknown codes are kept.
     * Only the red suits set a colour here; spades, clubs and "5" keep the button's current text
     * colour.
     */
    public static void setSuitToRadioButton(RadioButton mMast, String coloidCard) {
        mMast.setTag(coloidCard);
        switch (coloidCard) {
            case "1"://hearts
                mMast.setTextColor(ContextCompat.getColor(mMast.getContext(), R.color.card_suit_red_color));
                IconsUtils.setIcon(mMast, DataController.getInstance().iconsConteyner.icon_mast_hearts, IconsTypeEnum.icon_mast_hearts);
                break;
            case "2"://spades
                IconsUtils.setIcon(mMast, DataController.getInstance().iconsConteyner.icon_mast_spades, IconsTypeEnum.icon_mast_spades);
                break;
            case "3"://diamonds
                mMast.setTextColor(ContextCompat.getColor(mMast.getContext(), R.color.card_suit_red_color));
                IconsUtils.setIcon(mMast, DataController.getInstance().iconsConteyner.icon_mast_diamonds, IconsTypeEnum.icon_mast_diamonds);
                break;
            case "4"://clubs
                IconsUtils.setIcon(mMast, DataController.getInstance().iconsConteyner.icon_mast_clubs, IconsTypeEnum.icon_mast_clubs);
                break;
            case "5"://withBoy
                IconsUtils.setIcon(mMast, DataController.getInstance().iconsConteyner.icon_with_boy, IconsTypeEnum.icon_with_boy);
                break;
        }

    }

    /**
     * Removes brackets and turns each comma into a blank line: "[10, 20]" becomes "10", a blank
     * line, then " 20", with the space kept.
     */
    public static String filterScoreText(String value) {
        return value.replace(",", "\n\n").replace("[", "").replace("]", "");
    }
}
