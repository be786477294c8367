package com.obteria.com.vanek_core.model

/**
 * [action] .. function of the button
 * [text] .. button text
 * [buttonCharacteristic] .. button type, see [ButtonCharacteristic]
 * [closeAfterExecution] .. defines whether the dialog should be closed after the execution of [action]
 */
class MessageBoxModel(
    val title: String?,
    val message: String?,
    val orientation: Orientation = Orientation.HORIZONTAL,
    val buttons: List<ActionData>,
    val useAlertDialog: Boolean = false,
    val message2: String? = null,
    val checkBoxOption: CheckBoxOption?=null,
    val abortAction: ()->Unit = { },
    val preventAutoClose: Boolean = false
) {

    // Orientation is nested in the companion object, so code outside this class names it as
    // MessageBoxModel.Companion.Orientation. The constructor defaults to HORIZONTAL.
    companion object{
        enum class Orientation {
            HORIZONTAL,
            VERTICAL
        }
    }

    // One dialog button. action may be null. closeAfterExecution defaults to true, so the dialog
    // closes after action unless the caller passes false.
    class ActionData(
        val action: (()->Any?)? = null,
        val text: String,
        val closeAfterExecution: Boolean = true,
        val executeOnClose: Boolean = false,
        val buttonCharacteristic: ButtonCharacteristic = ButtonCharacteristic.NEUTRAL
    ){
        /**
         * As with Orientation, outside code reaches this enum through ActionData.Companion.
         * NEUTRAL is the default for every button.
         */
        companion object{
            enum class ButtonCharacteristic{
                POSITIV, NEGATIV, NEUTRAL
            }
        }
    }

    /**
     * [data] .. function providing the checkbox data
     * [text] .. checkbox text
     * [isCheckedPerDefault] .. default checkbox state
     */
    data class CheckBoxOption(
        val data: (()->Any)?,
        val text: String,
        val isCheckedPerDefault: Boolean = false,
        val activateActionString: String?=null
    )
}
