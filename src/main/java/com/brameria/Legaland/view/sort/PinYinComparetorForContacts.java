package com.brameria.Legaland.view.sort;

import com.brameria.Legaland.addresslist.bean.ContactsBean;

import java.util.Comparator;

/**
 * 按拼音首字母排列手机联系人，"#"（非字母开头）排在最后
 */
public class PinYinComparetorForContacts implements Comparator<ContactsBean> {

	@Override
	public int compare(ContactsBean lhs, ContactsBean rhs) {
		boolean lhsOther = "#".equals(lhs.getSortLetters());
		boolean rhsOther = "#".equals(rhs.getSortLetters());
		if (lhsOther || rhsOther) {
			return lhsOther == rhsOther ? 0 : (lhsOther ? 1 : -1);
		}
		return lhs.getSortLetters().compareTo(rhs.getSortLetters());
	}
}
