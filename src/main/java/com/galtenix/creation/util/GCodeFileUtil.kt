/*
 * Declares a singleton object that currently holds no members or state.
 */
package com.galtenix.creation.util

object GCodeFileUtil
