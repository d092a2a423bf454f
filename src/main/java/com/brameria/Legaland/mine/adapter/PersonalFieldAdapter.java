package com.brameria.Legaland.mine.adapter;

import com.brameria.Legaland.common.adapter.FieldAdapter;

/**
 * 个人资料的领域单选列表，与 common 的领域列表相同
 */
public class PersonalFieldAdapter extends FieldAdapter {
}
