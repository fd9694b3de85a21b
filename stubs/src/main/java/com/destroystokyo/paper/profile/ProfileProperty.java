// Stand-in for Paper's com.destroystokyo.paper.profile.ProfileProperty.
package com.destroystokyo.paper.profile;

// Components named like Paper's getters, so the accessors are getName(), getValue(), getSignature().
public record ProfileProperty(String getName, String getValue, String getSignature) {
}
