package app.main.ui.base

/** A screen that a presenter drives. */
interface IView
