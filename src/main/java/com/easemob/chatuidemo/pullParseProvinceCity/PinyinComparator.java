/*
 * Orders SortModel entries by sort letter: "@" comes before everything, "#" comes after
 * everything, and other letters are compared as strings.
 */
package com.easemob.chatuidemo.pullParseProvinceCity;

import com.easemob.chatuidemo.bean.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel lhs, SortModel rhs) {

			 if (lhs.getSortLetters().equals(rhs.getSortLetters())) {

                return 0;
            } else if (lhs.getSortLetters().equals("@")||rhs.getSortLetters().equals("#")) {

                return -1;
            } else if (lhs.getSortLetters().equals("#")||rhs.getSortLetters().equals("@")) {

                return 1;
            } else {

                // Plain string order, so "A" against "B" gives a negative value.
                return lhs.getSortLetters().compareTo(rhs.getSortLetters());
            }
	}
}
