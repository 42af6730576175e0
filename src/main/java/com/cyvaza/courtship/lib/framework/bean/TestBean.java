/*
 * Maps one ORMLite row of table test_bean: an id the database generates, a name and an age stored
 * as text.
 */
package com.cyvaza.courtship.lib.framework.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A row of the database test page (TestActivity): a person's name and age.
 */
@DatabaseTable(tableName = "test_bean")
public class TestBean {

    /**
     * Filled in by ORMLite when the row is created through a DAO; there is no setter, so a new
     * bean reads 0 until it is saved.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String age;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "TestBean{id=" + id + ", name=" + name + ", age=" + age + "}";
    }
}
