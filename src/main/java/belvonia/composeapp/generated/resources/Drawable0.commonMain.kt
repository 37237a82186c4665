/*
 * Registers the drawables by name, exposes Res.drawable accessors and builds each
 * DrawableResource. The collector and the accessors both read CommonMainDrawable0, so each
 * resource is constructed only once and then shared.
 */
@file:OptIn(InternalResourceApi::class)

package belvonia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Keys drop the "drawable:" prefix used in the resource id. If a key is already present, put
  // replaces its value.
  map.put("logo_clover", CommonMainDrawable0.logo_clover)
  map.put("logo_mathchallenge", CommonMainDrawable0.logo_mathchallenge)
}

public val Res.drawable.logo_clover: DrawableResource
  get() = CommonMainDrawable0.logo_clover

/**
 * Holds a single ResourceItem with an empty qualifier set, meaning one variant with no qualifiers.
 * Its path is relative to the resource root.
 */
internal fun init_logo_clover(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:logo_clover", setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/belvonia.composeapp.generated.resources/drawable/logo_clover.png", -1, -1),
  )
)

public val Res.drawable.logo_mathchallenge: DrawableResource
  get() = CommonMainDrawable0.logo_mathchallenge

internal fun init_logo_mathchallenge(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:logo_mathchallenge", setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/belvonia.composeapp.generated.resources/drawable/logo_mathchallenge.png", -1,
        -1),
  )
)
