package app.client.common.base

/** The screen that records a clip of a live room (LiveVideoRecordPresenter drives it). */
interface LiveRecordView
