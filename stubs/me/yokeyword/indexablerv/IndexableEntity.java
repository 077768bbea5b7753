// Stand-in for indexablerecyclerview's IndexableEntity (me.yokeyword:indexablerecyclerview, not served): an item of
// an indexed list. The list groups and sorts it by the field it gives (getFieldIndexBy) and hands it that field's
// pinyin (setFieldPinyinIndexBy).
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
