package me.zennerel.core.event.live

import me.zennerel.core.model.live.LiveRedTheme

/** A red envelope theme has been downloaded and unpacked. */
class RedThemeMaterialDownEvent(var liveRedTheme: LiveRedTheme)
