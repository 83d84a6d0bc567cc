/*
 * Holds one person's name, city and birth date as strings, set only in the constructor and read
 * through getters; being Serializable lets instances go through object streams.
 */
package pl.zenvarix.example;

import java.io.Serializable;

/**
 * One row of the example's list.
 */
public class Person implements Serializable {
    private String name;
    private String city;
    private String born;

    public Person(String name, String city, String born) {
        this.name = name;
        this.city = city;
        this.born = born;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getBorn() {
        return born;
    }
}
