/*
 * Builds name-to-resource lookup tables for each resource kind and exposes them as extension
 * properties on Res. Each table is filled once, on first access, through a lazy delegate. Only the
 * drawable table gets entries, from _collectCommonMainDrawable0Resources; the string,
 * string-array, plural and font tables are left empty.
 */
@file:OptIn(InternalResourceApi::class)

package belvonia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The map is filled while mutable and then exposed as a read-only Map. The first read calls the
 * collector, which forces both drawable lazies and yields two entries, keyed "logo_clover" and
 * "logo_mathchallenge".
 */
private val drawableResources: Map<String, DrawableResource> by lazy {
      mutableMapOf<String, DrawableResource>().let {
        _collectCommonMainDrawable0Resources(it)
        it
      }
    }

/**
 * Nothing is added here, so this map and the three after it are always empty.
 */
private val stringResources: Map<String, StringResource> by lazy {
      mutableMapOf<String, StringResource>().let {
        it
      }
    }

private val stringArrayResources: Map<String, StringArrayResource> by lazy {
      mutableMapOf<String, StringArrayResource>().let {
        it
      }
    }

private val pluralStringResources: Map<String, PluralStringResource> by lazy {
      mutableMapOf<String, PluralStringResource>().let {
        it
      }
    }

private val fontResources: Map<String, FontResource> by lazy {
      mutableMapOf<String, FontResource>().let {
        it
      }
    }

/**
 * Each getter returns the same cached map instance, and callers must opt in to the experimental
 * API.
 */
@ExperimentalResourceApi
public val Res.allDrawableResources: Map<String, DrawableResource>
  get() = drawableResources

@ExperimentalResourceApi
public val Res.allStringResources: Map<String, StringResource>
  get() = stringResources

@ExperimentalResourceApi
public val Res.allStringArrayResources: Map<String, StringArrayResource>
  get() = stringArrayResources

@ExperimentalResourceApi
public val Res.allPluralStringResources: Map<String, PluralStringResource>
  get() = pluralStringResources

@ExperimentalResourceApi
public val Res.allFontResources: Map<String, FontResource>
  get() = fontResources
