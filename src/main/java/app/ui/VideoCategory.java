/*
 * Pairs a category id with its name, with field-based equals, hashCode and toString, and exports
 * both through toMap.
 */
package app.ui;

import java.util.HashMap;

public final class VideoCategory {
    public final String categoryId;
    public final String categoryName;

    public VideoCategory(String categoryId, String categoryName) {
        super();
        r7.h_2.p(categoryId, "id");
        r7.h_2.p(categoryName, "name");
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    /**
     * Returns the HashMap that i8.i_2.F builds from two q7.c_2 entries. The map keys are "id" and
     * "name", not the field names categoryId and categoryName.
     */
    public final HashMap toMap() {
        q7.c_2[] categoryIds = new q7.c_2[2];
        categoryIds[0] = new q7.c_2("id", this.categoryId);
        categoryIds[1] = new q7.c_2("name", this.categoryName);
        return i8.i_2.F(categoryIds);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VideoCategory)) {
            return false;
        } else {
            VideoCategory videoCategory = (VideoCategory)other;
            // Ids are compared first, so a differing id returns false without checking the name.
            if (!r7.h_2.b(this.categoryId, ((VideoCategory)other).categoryId)) {
                return false;
            } else if (!r7.h_2.b(this.categoryName, videoCategory.categoryName)) {
                return false;
            } else {
                return true;
            }
        }
    }


    @Override
    public int hashCode() {
        // For example, id "a" (hash 97) and name "b" (hash 98) give 97*31+98 = 3105.
        int result = this.categoryId.hashCode();
        result = result * 31 + this.categoryName.hashCode();
        return result;
    }


    @Override
    public String toString() {
        return "VideoCategory(id=" + this.categoryId + ", name=" + this.categoryName + ')';
    }

}
