/*
 * Config that can also return child configs for a key, singly or listed.
 */
package pl.zenvarix.util.config;

import java.util.List;

public interface NestedConfig extends Config {
    public Config getConfig(String keyName);
    public List getConfigList(String keyName);
}
