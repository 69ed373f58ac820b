/*
 * Holds the game controller and passes it the view given at construction. getController returns
 * null until setController runs, and setController must not receive null.
 */
package com.evsavel.starpoker.nanyang.game.base;

/**
 * 基础Presenter
 */
public class BaseGamePresenter {

    private IBaseGameLogicController controller;
    private IGameView gameView;

    public BaseGamePresenter(IGameView gameView) {
        this.gameView = gameView;
    }

    public IGameController getController() {
        return this.controller;
    }

    public void setController(IBaseGameLogicController controller) {
        this.controller = controller;
        this.controller.setGameView(this.gameView);
    }

}
