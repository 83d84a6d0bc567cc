/*
 * Config scoped to a person whose identifier can be set and read.
 */
package pl.zenvarix.util.config;

public interface PersonalizedConfig extends Config {
    public void setPerson(String person);
    public String getPerson();
}
