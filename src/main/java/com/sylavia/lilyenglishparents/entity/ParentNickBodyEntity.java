/*
 * Wraps a list of user and nickname pairs so they can be serialized as one object. The getter
 * returns the stored list itself, not a copy.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ParentNickBodyEntity implements Serializable {
    private ArrayList<ParentNickBodyEntity2> groupUserSpecs;

    public ArrayList<ParentNickBodyEntity2> getGroupUserSpecs() {
        return groupUserSpecs;
    }

    public void setGroupUserSpecs(ArrayList<ParentNickBodyEntity2> groupUserSpecs) {
        this.groupUserSpecs = groupUserSpecs;
    }
}
