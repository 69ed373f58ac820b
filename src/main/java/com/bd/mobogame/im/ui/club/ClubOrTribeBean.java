/*
 * Serializable holder for a club or tribe entry with an optional ClubModel, a pot type and a
 * jackpot amount. Type 1 is special: the constructor copies the id into the model, and getId
 * returns the model's tribeId instead of the stored id.
 */
package com.bd.mobogame.im.ui.club;

import com.bd.mobogame.im.ui.club.model.ClubModel;

import java.io.Serializable;

public class ClubOrTribeBean implements Serializable {
    int type;
    String id;
    int potType;
    private ClubModel clubModel;
    int jackpotAmount;

    public ClubModel getClubModel() {
        return clubModel;
    }

    public void setClubModel(ClubModel clubModel) {
        this.clubModel = clubModel;
    }

    public int getJackpotAmount() {
        return jackpotAmount;
    }

    public void setJackpotAmount(int jackpotAmount) {
        this.jackpotAmount = jackpotAmount;
    }

    public int getPotType() {
        return potType;
    }

    public void setPotType(int potType) {
        this.potType = potType;
    }

    /**
     * For type 1 the passed ClubModel itself is modified, because its id is overwritten with this
     * id.
     */
    public ClubOrTribeBean(int type, String id, ClubModel clubModel) {
        this.type = type;
        this.id = id;
        this.clubModel = clubModel;
        if (type == 1 && clubModel != null) {
            clubModel.id = id;
        }
    }

    public ClubOrTribeBean(int type, String id, ClubModel clubModel, int potType) {
        this(type, id, clubModel);
        this.potType = potType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Type 1 returns the model's tribeId as a string, or "" when there is no model; every other
     * type returns the stored id.
     */
    public String getId() {
        if (type == 1) {
            if (clubModel == null) {
                return "";
            }
            return clubModel.tribeId + "";
        } else {
            return id;
        }
    }

}
