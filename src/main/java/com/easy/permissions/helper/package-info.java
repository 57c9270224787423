/**
 * Members of this package are restricted to the same library group, and lint flags use from
 * outside it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
package com.easy.permissions.helper;

import androidx.annotation.RestrictTo;
