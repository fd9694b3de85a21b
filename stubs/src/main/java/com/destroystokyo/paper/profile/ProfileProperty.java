// Paper stand-in.
package com.destroystokyo.paper.profile;

// Components named like Paper's getters.
public record ProfileProperty(String getName, String getValue, String getSignature) {
}
