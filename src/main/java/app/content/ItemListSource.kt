/*
 * Exposes the command handlers, each of any argument type, that an item list offers.
 */
package app.content

import command.CommandHandler

interface ItemListSource {
    val commandHandlers: List<CommandHandler<*>>
}
