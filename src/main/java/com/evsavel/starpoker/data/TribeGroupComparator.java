package com.evsavel.starpoker.data;

import java.util.Comparator;

public class TribeGroupComparator implements Comparator<ClubTribeGroupBean> {
    @Override
    public int compare(ClubTribeGroupBean o1, ClubTribeGroupBean o2) {
        // The lower type sorts first. When the types are equal the ids decide,
        // ascending, and equal ids give 0.
        if (o1.getType() < o2.getType()) {
            return -1;
        }else if (o1.getType() > o2.getType()){
            return 1;
        }else if (o1.getId() < o2.getId()){
            return -1;
        }else if (o1.getId() > o2.getId()){
            return 1;
        }
        return 0;
    }
}
