/*
 * Maps every list position to view type 0, the only type the summon adapter binds.
 */
package com.cyvaza.courtship.match.fragment.man

import syvelio.framework.adapter.template.ViewTypeSelector

//所有条目使用同一种布局
class ViewTypeProvider internal constructor() : ViewTypeSelector() {
    override fun getViewType(position: Int): Int {
        return 0
    }

}
