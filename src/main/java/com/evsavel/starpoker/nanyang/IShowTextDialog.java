/*
 * Contract for showing and hiding a chat text message on screen.
 */
package com.evsavel.starpoker.nanyang;

public interface IShowTextDialog {


    void showTextMsgDialog( String content );

    void hideTextMsgDialog();

}
