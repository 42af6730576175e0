package app.framework.dialog

/** The dialog of a given size, view and theme (flower.dialog.CenteredDialog) under the name the profile pages use. */
typealias CustomDialog = flower.dialog.CenteredDialog
