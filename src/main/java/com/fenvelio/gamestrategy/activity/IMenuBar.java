package com.fenvelio.gamestrategy.activity;

/** A screen whose menu bar slides away while its page scrolls down and back while it scrolls up. */
public interface IMenuBar {
    /**
     * Called once each time the scroll direction turns from down to up.
     */
    void showMenuBar();

    void hideMenuBar();
}
