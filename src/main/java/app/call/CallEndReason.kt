package app.call

/**
 * Why a call ended, from no answer to a system interruption.
 */
enum class CallEndReason {

    /**
     * 默认
     */
    DEFAULT,

    /**
     * 无应答
     */
    UNCONNECTED,

    /**
     * 正常通话挂断
     */
    CALL_END,

    /**
     * 通话超时
     */
    CALL_TIMEOUT,

    /**
     * 系统中断
     */
    SYSTEM_INTERRUPT
}
