package dev.anima.api.npc;

import dev.anima.api.skin.Skin;

import java.util.List;

/**
 * Per-viewer overrides of an NPC's look. Every setter returns a ViewerAppearance so calls can be
 * chained, and reset() ends the chain.
 */
public interface ViewerAppearance {

    ViewerAppearance skin(Skin skin);

    ViewerAppearance hologram(List<String> lines);

    ViewerAppearance pose(Pose pose);

    ViewerAppearance sprinting(boolean sprinting);

    ViewerAppearance glowing(boolean glowing);

    ViewerAppearance onFire(boolean onFire);

    ViewerAppearance name(String name);

    void reset();
}
