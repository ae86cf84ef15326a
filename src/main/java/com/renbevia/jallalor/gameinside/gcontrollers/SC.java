/*
 * Computes and stores card and layout sizes in static fields shared by the whole process; the
 * singleton returned by gI adds no state of its own. setFrh and setFrw derive the full and small
 * card sizes from the frame size. refreshAllCardsWidth then uses those widths, so it must run
 * after setFrw, or it yields zero. The other setters overwrite single values directly, and a later
 * call to setFrh or setFrw replaces whatever setChs or setCws stored.
 */
package com.renbevia.jallalor.gameinside.gcontrollers;

import android.content.Context;

import com.renbevia.jallalor.gameinside.gutils.GUtils;

public class SC {
	private static final SC instance = new SC();

	public static SC gI() {

		return instance;
	}

	private SC() {

	}

	private static float frameHeight;
	private static float cardHeight;
	private static float cardWidth;
	private static float frameWidth;
	private static float bottomXOffset;
	private static float topXOffset;
	private static float leftHandWidth1;
	private static float leftHandWidth2;
	private static float allCardsWidth;
	private static float bottomYOffset;
	private static float topYOffset;

	private static float cardHeightSmall;
	private static float cardWidthSmall;
	private static float allCardsWidthSmall;
	private static float density;

	public static float getFrh() {

		return frameHeight;
	}

	/**
	 * Card height is the frame height plus the pixel value GUtils.convertDpToPixel returns for 28,
	 * taken at 27 percent and divided by 1.1. For example, 1000 plus 56 gives 285.12, and dividing
	 * gives 259.2. The flag picks the small-card ratio: 259.2 / 1.4 * 1.2 is about 222.2,
	 * otherwise 259.2 / 2 * 1.2 is 155.52.
	 */
	public static void setFrh(float frameHeight, Context context, boolean isWideDeviceWithSmallDensity) {

		SC.frameHeight = frameHeight;
		if (isWideDeviceWithSmallDensity) {
			cardHeight = (frameHeight + GUtils.convertDpToPixel(28, context)) * PERCENT_OF_HEIGHT / 100;
			cardHeight = cardHeight / 1.1f;
			cardHeightSmall = cardHeight / 1.4f * 1.2f;
		} else {
			cardHeight = (frameHeight + GUtils.convertDpToPixel(28, context)) * PERCENT_OF_HEIGHT / 100;
			cardHeight = cardHeight / 1.1f;
			cardHeightSmall = cardHeight / 2f * 1.2f;
		}

	}

	public static void setChs(float chs) {

		cardHeightSmall = chs;

	}

	public static void setCws(float cws) {

		cardWidthSmall = cws;

	}

	public static float getFrw() {

		return frameWidth;
	}

	/**
	 * Card width is the frame width plus the pixel value for 47, taken at 14 percent and divided
	 * by 1.1. Both branches compute the same values, so the flag does not change any width.
	 */
	public static void setFrw(float frameWidth, Context context, boolean isWideDeviceWithSmallDensity) {

		SC.frameWidth = frameWidth;
		if (isWideDeviceWithSmallDensity) {
			cardWidth = (frameWidth + GUtils.convertDpToPixel(47, context)) * PERCENT_OF_WIDTH / 100;
			cardWidth = cardWidth / 1.1f;
			cardWidthSmall = cardWidth / 1.4f * 1.2f;
		} else {
			cardWidth = (frameWidth + GUtils.convertDpToPixel(47, context)) * PERCENT_OF_WIDTH / 100;
			cardWidth = cardWidth / 1.1f;
			cardWidthSmall = cardWidth / 1.4f * 1.2f;
		}
	}

	private static final int PERCENT_OF_HEIGHT = 27;
	private static final int PERCENT_OF_WIDTH = 14;

	public static float getCw() {

		return cardWidth;
	}

	public static void setCw(float cardWidth) {

		SC.cardWidth = cardWidth;
	}

	public static float getCh() {

		return cardHeight;
	}

	public static void setCh(float cardHeight) {

		SC.cardHeight = cardHeight;
	}

	/**
	 * Each card adds four fifths of its width, as if each card overlaps its neighbour by a fifth.
	 * For example, 5 cards of width 100 give 400, and the small total uses cardWidthSmall the same
	 * way.
	 */
	public static void refreshAllCardsWidth(int cardsCount, boolean isLandscape) {

		allCardsWidth = (float) (cardsCount * 4) * cardWidth / 5;
		allCardsWidthSmall = (float) (cardsCount * 4) * cardWidthSmall / 5;
	}

	public static float getACW() {

		return allCardsWidth;
	}

	public static float getW1lhc() {

		return leftHandWidth1;
	}

	public static float getW2lhc() {

		return leftHandWidth2;
	}

	public static float getXwt() {

		return topXOffset;
	}

	public static void setXwt(float xwt) {

		SC.topXOffset = xwt;
	}

	public static float getYwt() {

		return topYOffset;
	}

	public static void setYwt(float ywt) {

		SC.topYOffset = ywt;
	}

	public static float getXwb() {

		return bottomXOffset;
	}

	public static void setXwb(float bottomXOffset) {

		SC.bottomXOffset = bottomXOffset;
	}

	public static float getYwb() {

		return bottomYOffset;
	}

	public static void setYwb(float ywb) {

		SC.bottomYOffset = ywb;
	}

	public static float getCws() {

		return cardWidthSmall;
	}

	public static float getChs() {

		return cardHeightSmall;

	}

	public static float getAcws() {

		return allCardsWidthSmall;
	}

	public static float getDensity() {

		return density;
	}

	public static void setDensity(float density) {

		SC.density = density;
	}

}
