package com.evsavel.starpoker.nanyang.game.base;

/**
 * Controller
 */
public interface IGameController {

}
