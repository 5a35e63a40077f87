package ru.branerio.commons.identity;

import com.typesafe.config.ConfigFactory;

/**
 * The secret shared with one service, named in configuration as identity.services.&lt;serviceName&gt;.secret
 */
public class ServicesSecrets {

    private final String secret;

    private ServicesSecrets(String secret) {
        this.secret = secret;
    }

    public static ServicesSecrets valueOf(String serviceName) {
        return new ServicesSecrets(ConfigFactory.load().getString("identity.services." + serviceName + ".secret"));
    }

    String getSecret() {
        return secret;
    }
}
