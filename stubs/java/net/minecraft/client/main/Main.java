// Stand-in for the game's client main class. There is no window: a console reads one command a
// line from standard input, drives the game stand-in with it, and prints what changed (the screen
// and its widgets). "help" lists the commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.Enchantment;

import org.lwjgl.glfw.GLFW;

public final class Main {
    /** Commands that other parts, such as the Mod Menu stand-in, add by name. */
    public static final Map<String, Consumer<String>> COMMANDS = new HashMap<>();

    private static final String HELP = """
            put chest|inv <slot>[/<slot in box>...] <item> [count=N] [damage=N] [ench=<id>:<level>,...] [name=<text>]
            open chest|inventory|creative     close
            click <x> <y>     press <label>[#<n-th>]     hover <x> <y>     scroll <x> <y> <amount>
            type <text>       key escape|enter|up|down|backspace [times]
            resize <width> <height>     look     tick [n]     modmenu <mod id>     help     quit""";
    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    private static final SimpleContainer CHEST = new SimpleContainer(27);
    private static final Inventory INVENTORY = new Inventory();
    private static final int SHULKER_BOX_SIZE = 27;
    private static int mouseX;
    private static int mouseY;

    private Main() {
    }

    /**
     * Minecraft's main parses launch options and opens the game window, while this one ignores its
     * arguments and reads console commands from standard input.
     */
    public static void main(String[] args) throws IOException {
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("Game stand-in ready; \"help\" lists the commands.");
        for (String line = input.readLine(); line != null && !line.strip().equals("quit"); line = input.readLine()) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            Screen screenBefore = MINECRAFT.gui.screen();
            List<String> before = snapshot();
            try {
                run(line);
            } catch (RuntimeException exception) {
                System.out.println("error: " + exception);
            }
            List<String> after = snapshot();
            after.stream().filter(entry -> !before.contains(entry)).forEach(System.out::println);
            if (MINECRAFT.gui.screen() == screenBefore) {
                before.stream().filter(entry -> !after.contains(entry)).forEach(entry -> System.out.println("- " + entry));
            }
        }
    }

    private static void run(String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1].strip() : "";
        String[] numbers = rest.split(" ");
        switch (words[0]) {
            case "put" -> put(rest);
            case "open" -> MINECRAFT.gui.setScreen(switch (rest) {
                case "chest" -> new ContainerScreen(new ChestMenu(CHEST, INVENTORY), Component.translatable("container.chest"));
                case "inventory" -> new InventoryScreen(INVENTORY);
                case "creative" -> new CreativeModeInventoryScreen(INVENTORY);
                default -> throw new IllegalArgumentException("open chest|inventory|creative");
            });
            case "close" -> MINECRAFT.gui.setScreen(null);
            case "click" -> click(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]));
            case "press" -> press(rest);
            case "hover" -> hover(numbers);
            case "scroll" -> {
                hover(numbers);
                screen().mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(numbers[2]));
            }
            case "type" -> rest.chars().forEach(character -> screen().charTyped((char) character));
            case "key" -> key(numbers[0], numbers.length > 1 ? Integer.parseInt(numbers[1]) : 1);
            case "resize" -> MINECRAFT.gui.resize(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]));
            case "look" -> look();
            case "tick" -> {
                int ticks = rest.isEmpty() ? 1 : Integer.parseInt(rest);
                for (int i = 0; i < ticks; i++) {
                    MINECRAFT.gui.tick();
                }
                System.out.println("ticked " + ticks);
            }
            case "help" -> System.out.println(HELP);
            default -> {
                Consumer<String> command = COMMANDS.get(words[0]);
                if (command == null) {
                    throw new IllegalArgumentException("unknown command " + words[0] + "; \"help\" lists them");
                }
                command.accept(rest);
            }
        }
    }

    private static Screen screen() {
        Screen screen = MINECRAFT.gui.screen();
        if (screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return screen;
    }

    /** Moves the mouse to the point that the first two numbers give. */
    private static void hover(String[] numbers) {
        mouseX = Integer.parseInt(numbers[0]);
        mouseY = Integer.parseInt(numbers[1]);
    }

    private static void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        screen().mouseClicked(new MouseButtonEvent(x, y), false);
    }

    /** Clicks the middle of the n-th visible widget with the label (the first without #n). */
    private static void press(String target) {
        int hash = target.lastIndexOf('#');
        boolean numbered = hash > 0 && target.substring(hash + 1).matches("\\d+");
        String label = numbered ? target.substring(0, hash).strip() : target;
        AbstractWidget widget = screen().children().stream()
                .filter(candidate -> candidate.visible && candidate.getMessage().getString().equals(label))
                .skip(numbered ? Integer.parseInt(target.substring(hash + 1)) - 1 : 0).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no widget labelled " + target));
        click(widget.getX() + widget.getWidth() / 2, widget.getY() + widget.getHeight() / 2);
    }

    private static void key(String name, int times) {
        int key = switch (name) {
            case "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "up" -> GLFW.GLFW_KEY_UP;
            case "down" -> GLFW.GLFW_KEY_DOWN;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            default -> throw new IllegalArgumentException("key escape|enter|up|down|backspace");
        };
        for (int i = 0; i < times; i++) {
            screen().keyPressed(new KeyEvent(key));
        }
    }

    /** Draws one frame at the mouse position and prints the widgets, draw calls and tooltip. */
    private static void look() {
        Screen screen = screen();
        GuiGraphicsExtractor context = new GuiGraphicsExtractor();
        screen.extractRenderState(context, mouseX, mouseY, 0.0F);
        System.out.println("mouse " + mouseX + "," + mouseY);
        System.out.println("widgets:");
        screen.children().forEach(widget -> System.out.println("  " + widget.describe()));
        System.out.println("draws:");
        context.calls().forEach(call -> System.out.println("  " + call));
        System.out.println("tooltip:");
        for (Component line : context.tooltip()) {
            String color = line.formatting() == null ? "plain" : line.formatting().name().toLowerCase(Locale.ROOT);
            System.out.println("  [" + color + "] " + line.getString());
        }
    }

    private static List<String> snapshot() {
        List<String> lines = new ArrayList<>();
        Screen screen = MINECRAFT.gui.screen();
        lines.add("screen: " + (screen == null ? "none" : screen.getTitle().getString() + " (" + screen.getClass().getSimpleName() + ")"));
        if (screen != null) {
            screen.children().forEach(widget -> lines.add("  " + widget.describe()));
        }
        return lines;
    }

    private static void put(String arguments) {
        String[] parts = arguments.split(" ", 4);
        if (parts.length < 3) {
            throw new IllegalArgumentException("put chest|inv <slot>[/<slot in box>...] <item> [options]");
        }
        Container container = switch (parts[0]) {
            case "chest" -> CHEST;
            case "inv" -> INVENTORY;
            default -> throw new IllegalArgumentException("put into chest or inv");
        };
        String[] path = parts[1].split("/");
        ItemStack stack = stack(parts[2], parts.length > 3 ? parts[3] : "");
        int slot = Integer.parseInt(path[0]);
        container.setItem(slot, placed(container.getItem(slot), path, 1, stack));
        System.out.println(parts[0] + " " + parts[1] + ": " + stack.getCount() + " " + stack.getHoverName().getString());
    }

    /** The holder with the stack put at path[depth...] inside it, through nested shulker boxes. */
    private static ItemStack placed(ItemStack holder, String[] path, int depth, ItemStack stack) {
        if (depth == path.length) {
            return stack;
        }
        if (holder.isEmpty()) {
            throw new IllegalArgumentException("no box to put into at " + String.join("/", List.of(path).subList(0, depth)));
        }
        List<ItemStack> items = new ArrayList<>(Collections.nCopies(SHULKER_BOX_SIZE, ItemStack.EMPTY));
        ItemContainerContents contents = holder.get(DataComponents.CONTAINER);
        if (contents != null) {
            contents.copyInto(items);
        }
        int slot = Integer.parseInt(path[depth]);
        items.set(slot, placed(items.get(slot), path, depth + 1, stack));
        holder.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
        return holder;
    }

    private static ItemStack stack(String id, String options) {
        Holder<Item> item = BuiltInRegistries.ITEM.get(Identifier.parse(id));
        if (item == null) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        ItemStack stack = new ItemStack(item.value());
        int name = options.indexOf("name=");
        if (name >= 0) {
            stack.set(DataComponents.CUSTOM_NAME, Component.literal(options.substring(name + 5)));
            options = options.substring(0, name);
        }
        for (String option : options.strip().split(" +")) {
            String value = option.substring(option.indexOf('=') + 1);
            if (option.startsWith("count=")) {
                stack.setCount(Integer.parseInt(value));
            } else if (option.startsWith("damage=")) {
                stack.setDamageValue(Integer.parseInt(value));
            } else if (option.startsWith("ench=")) {
                for (String enchantment : value.split(",")) {
                    int colon = enchantment.lastIndexOf(':');
                    Holder<Enchantment> holder = MINECRAFT.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                            .get(Identifier.parse(enchantment.substring(0, colon)));
                    if (holder == null) {
                        throw new IllegalArgumentException("unknown enchantment " + enchantment);
                    }
                    stack.enchant(holder, Integer.parseInt(enchantment.substring(colon + 1)));
                }
            } else if (!option.isEmpty()) {
                throw new IllegalArgumentException("unknown option " + option);
            }
        }
        return stack;
    }
}
