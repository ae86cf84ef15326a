/*
 * Holds the card state of one two-player game: a growing card list for each player, a two-slot
 * center pile, and a list of position strings for shown cards. It also stores a GameInfo
 * reference, which is only set and returned. Getters return the live lists and array, so a caller
 * that changes them changes this state directly.
 */
package com.renbevia.jallalor.gameinside.gcontrollers;

import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.renbevia.jallalor.views.game_isnide.card.Card;

import java.util.ArrayList;

public class GDC {
	private GameInfo gameGlobal;
	
	private ArrayList<Card> player1Cards;
	private ArrayList<Card> player2Cards;
	/**
	 * The pile has exactly two slots: index 0 holds the first center card and index 1 the second.
	 */
	private Card[] centerCards;

	private ArrayList<String> showCardsData;

	public GDC() {
		player1Cards = new ArrayList<Card>();
		player2Cards = new ArrayList<Card>();
		centerCards = new Card[2];
		showCardsData = new ArrayList<>();
	}
	
	/**
	 * The list is recreated if a setter stored null, so adding still works after
	 * setPlayer1Cards(null).
	 */
	public void addCardToPlayer1(Card card) {
		if (player1Cards == null) {
			player1Cards = new ArrayList<Card>();
		}
		player1Cards.add(card);
	}
	
	public void addCardToPlayer2(Card card) {
		if (player2Cards == null) {
			player2Cards = new ArrayList<Card>();
		}
		player2Cards.add(card);
	}
	
	public ArrayList<Card> getPlayer1Cards() {
		return player1Cards;
	}
	
	public void setPlayer1Cards(ArrayList<Card> player1Cards) {
		this.player1Cards = player1Cards;
	}
	
	public void setPlayer2Cards(ArrayList<Card> player2cards) {
		this.player2Cards = player2cards;
	}
	
	public ArrayList<Card> getPlayer2Cards() {
		return player2Cards;
	}
	
	/**
	 * Setting a new first card empties slot 1, so call this before setSecondCenterCard; the
	 * reverse order loses the second card.
	 */
	public void setFirstCenterCard(Card card) {
		centerCards[0] = card;
		centerCards[1] = null;
	}

	
	public void setSecondCenterCard(Card card) {
		centerCards[1] = card;
	}
	
	public Card[] getCenterCards() {
		return centerCards;
	}
	
	public GameInfo getGameGlobal() {
		return gameGlobal;
	}
	
	public void setGameGlobal(GameInfo gameGlobal) {
		this.gameGlobal = gameGlobal;
	}

	public ArrayList<String> getShowCardsData() {
		return showCardsData;
	}

	public void setShowCardsData(ArrayList<String> showCardsData) {
		this.showCardsData = showCardsData;
	}

	public void addCardToShowCards(String pos) {
		if (showCardsData == null) {
			showCardsData = new ArrayList<>();
		}
		showCardsData.add(pos);
	}

	/**
	 * Only the first entry equal to pos is removed; an absent string, or a null or empty list,
	 * leaves the list unchanged.
	 */
	public void removeCardFromShowCards(String pos) {
		if (showCardsData != null && !showCardsData.isEmpty()) {
			showCardsData.remove(pos);
		}
	}

	public void resetShowCardsData() {
		showCardsData = new ArrayList<>();
	}
}
