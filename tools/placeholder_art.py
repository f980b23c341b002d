#!/usr/bin/env python3
"""Writes the stand-in art: each PNG of src/main/res/drawable and mipmap that was added for a missing picture
as a transparent pixel becomes one solid shape, at the size its views need, in a colour of its kind (weather condition,
set, level, state), so that things tell apart and text over it stays readable. Backgrounds behind text are light; a
control's states differ; an image-only button gets its word. Run once by hand (needs Pillow and a DejaVu font):

    python3 tools/placeholder_art.py
"""
import os
import re
import colorsys

from PIL import Image, ImageDraw, ImageFont

RES = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), "src", "main", "res")
FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"

# weather conditions, by the words of their file names, first match first: (day colour, night colour)
CONDITION = [
    ("partly_cloudy", "#EF6C00", "#6A1B9A"), ("cloudy_sun", "#EF6C00", "#EF6C00"), ("cloudy_moon", "#6A1B9A", "#6A1B9A"),
    ("thunder_storm", "#C62828", "#C62828"), ("cloudy_lightning", "#C62828", "#C62828"),
    ("cloudy_rain", "#1E88E5", "#1E88E5"), ("cloudy_sleet", "#00897B", "#00897B"), ("wind_sleet", "#00897B", "#00897B"),
    ("rain_drizzle", "#64B5F6", "#64B5F6"), ("rain_freeze", "#D81B60", "#D81B60"),
    ("clear", "#F9A825", "#3949AB"), ("sunny", "#F9A825", "#F9A825"), ("sun", "#F9A825", "#F9A825"), ("moon", "#3949AB", "#3949AB"),
    ("cloudy", "#607D8B", "#607D8B"), ("rain", "#1E88E5", "#1E88E5"),
    ("sleet", "#00897B", "#00897B"), ("snow", "#00ACC1", "#00ACC1"), ("windy", "#43A047", "#43A047"), ("wind", "#43A047", "#43A047"),
    ("fog", "#A1887F", "#A1887F"), ("tornado", "#5D4037", "#5D4037"), ("night", "#3949AB", "#3949AB"),
]
# the four icon sets of the customize screen tell apart by their shape
SET_SHAPE = {"": "circle", "2": "rounded", "3": "diamond", "4": "triangle"}
AQI = ["#43A047", "#C79100", "#EF6C00", "#E53935", "#8E24AA", "#7E0023"]  # good .. hazardous
AQI_LEVEL = {"good": 0, "moderate": 1, "unhealthy_for_sensitive_groups": 2, "unhealthy": 3, "very_unhealthy": 4, "hazardous": 5}
UV = {"low": "#43A047", "medium": "#C79100", "high": "#EF6C00", "veryhigh": "#E53935", "extreme": "#8E24AA"}
TUTORIAL = {"radar_temp": "#EF6C00", "radar_wind": "#43A047", "radar_rain": "#1E88E5", "moon_phase": "#3949AB",
            "uv": "#8E24AA", "aqi": "#00897B"}

# the drawables the code names by number (values/public.xml), with what their users make of them
NUMBERED = {
    0x81: (160, 160, "circle", "#E0F2F1"),  # aqi_gauge_new_bg
    0x82: (12, 64, "triangle", "#37474F"),  # aqi_gauge_new_pointer
    0x83: (120, 24, "rounded", "#B2DFDB"),  # aqi_gauge_new_text
    0x84: (160, 8, "rect", "#80CBC4"),  # aqi_seekbar_track
    0x85: (16, 16, "rect", "#E0F2F1"),  # aqi_shape_pollutant_info_box (behind text)
    0x145: (160, 160, "circle", "#B2DFDB"),  # img_aqi_gauge
    0x18b: (48, 48, "circle", "#9E9E9E"),  # my_aqi_marker_grey_shape
    0x18c: (48, 48, "circle", "#616161"),  # my_aqi_marker_grey_shape_locked
    0x1b4: (160, 24, "rect", "#E1BEE7"),  # my_uv_chart
    0x1b5: (16, 16, "rect", "#F3E5F5"),  # my_uv_layout (behind text)
    0x1b6: (16, 16, "circle", "#4A148C"),  # my_uv_pointer
    0x1b7: (20, 20, "circle", "#CE93D8"),  # my_uv_pointer_outline
    0x210: (24, 24, "diamond", "#546E7A"),  # svg_ic_distance
    0x248: (160, 12, "rect", "#B0BEC5"),  # svg_img_aqi_class_indicator
    0x249: (12, 16, "triangle", "#37474F"),  # svg_img_aqi_pointer
    0x283: (16, 16, "rect", "#FFF8E1"),  # svg_smart_dialogs_statements_bg (behind text)
    0xa9: (180, 320, "rect", "#BBDEFB"),  # the default theme's background, previewed on the customize screen
    0xef: (16, 16, "rect", "#FFF59D"),  # moon calendar: today's cell (behind its texts)
    0x107: (16, 16, "rect", "#F5F5F5"),  # moon calendar: the other days' cells
    0x105: (16, 16, "rect", "#EEEEEE"),  # unit settings: an option not chosen (behind its label)
    0x106: (16, 16, "rect", "#90CAF9"),  # unit settings: the chosen option (behind its label)
    0x12a: (8, 64, "rect", "#FFCC80"),  # temperature sheet: the fill under the line
    0x231: (40, 40, "rounded", "#546E7A"),  # home warning pages: the third page's icon
    0x243: (40, 40, "rounded", "#00796B"),  # home warning pages: air quality
    0x244: (40, 40, "rounded", "#8E24AA"),  # home warning pages: UV
    0x233: (32, 32, "circle", "#E53935"),  # daily list: the four comfort faces
    0x234: (32, 32, "circle", "#43A047"),
    0x235: (32, 32, "circle", "#F9A825"),
    0x236: (32, 32, "circle", "#1E88E5"),
    0x26f: (24, 24, "triangle", "#FBC02D"),  # moon sheet: the top row's icon
    0x270: (24, 24, "rounded", "#5C6BC0"),  # moon sheet: the bottom row's icon
    0x276: (24, 24, "diamond", "#1E88E5"),  # the rain alert's notification icon
    0x290: (40, 40, "circle", "#F9A825"),  # the permanent notification's preview icon
}
# moon phases by the numbered image each label of MoonPhaseCalendarFragment names: (illumination 0..1, waxing)
MOON = {0x262: (0.0, True), 0x264: (0.05, True), 0x265: (0.15, True), 0x267: (0.25, True), 0x268: (0.35, True),
        0x269: (0.45, True), 0x26a: (0.5, True), 0x26b: (0.55, True), 0x26c: (0.65, True), 0x26d: (0.75, True),
        0x26e: (0.85, True), 0x266: (0.95, True), 0x256: (1.0, True), 0x259: (0.95, False), 0x261: (0.85, False),
        0x260: (0.75, False), 0x25f: (0.65, False), 0x25e: (0.55, False), 0x25d: (0.5, False), 0x25c: (0.45, False),
        0x25b: (0.35, False), 0x25a: (0.25, False), 0x258: (0.15, False), 0x257: (0.05, False)}


def rgb(hex_colour):
    return tuple(int(hex_colour[i:i + 2], 16) for i in (1, 3, 5))


def hex_colour_of(r, g, b):
    """#RRGGBB of channels from 0 to 1."""
    return "#%02X%02X%02X" % (int(r * 255), int(g * 255), int(b * 255))


def mix(hex_colour, white, dark=0.0):
    """The colour moved this far towards white (then towards black)."""
    return hex_colour_of(*((c + (255 - c) * white) * (1 - dark) / 255 for c in rgb(hex_colour)))


def condition(name):
    for word, day, night in CONDITION:
        if re.search(r"(^|_)%s(_|$)" % word, name):
            return night if "night" in name else day
    return "#9E9E9E"  # not available


def spec(name, number):
    """(width, height, shape, colour, word) of one drawable."""
    if number in NUMBERED:
        return NUMBERED[number] + (None,)
    if number in MOON:
        lit, waxing = MOON[number]
        hue = 0.14 if waxing else 0.55  # waxing warm, waning cool
        return 48, 48, "circle", hex_colour_of(*colorsys.hls_to_rgb(hue, 0.2 + 0.65 * lit, 0.25 + 0.6 * lit)), None
    if 0x86 <= number <= 0x91:  # aqi_svg_ic_alert_* (24) and aqi_symbol_* (48), in the level order of their names
        level = AQI_LEVEL[re.sub(r"^aqi_(svg_ic_alert|symbol)_", "", AQI_NAMES[number])]
        return (24, 24, "triangle", AQI[level], None) if number <= 0x8b else (48, 48, "rounded", AQI[level], None)
    if 0x189 <= number <= 0x196:  # my_aqi_marker_*: map markers, the AQI written on them in white
        marker = AQI_NAMES[number][len("my_aqi_marker_"):]
        locked = marker.endswith("_locked")
        colour = AQI[AQI_LEVEL[marker.replace("_locked", "")]]
        return 48, 48, "circle", mix(colour, 0, 0.35) if locked else colour, None
    if 0x284 <= number <= 0x28d:  # svg_sun_uv_* (48) and svg_svg_ic_alert_* (24)
        level = re.sub(r"^(svg_sun_uv|svg_svg_ic_alert)_", "", AQI_NAMES[number])
        return (48, 48, "hexagon", UV[level], None) if number <= 0x288 else (24, 24, "diamond", UV[level], None)
    m = re.match(r"tunghat(_?)(\d+)$", name)
    if m:  # the status-bar temperature, -130 .. 140: violet (cold) through blue and green to red (hot)
        t = int(m.group(2)) * (-1 if m.group(1) else 1)
        hue = 0.8 * (140 - t) / 270.0
        return 24, 24, "circle", hex_colour_of(*colorsys.hsv_to_rgb(hue, 0.85, 0.9)), None
    m = re.match(r"ic_([234])_(.+)$", name) or re.match(r"ic_()(sun|moon|cloudy.*|fog|snow|tornado|windy|rain_.+)$", name)
    if m:  # the weather icons of the four sets
        return 40, 40, SET_SHAPE[m.group(1)], condition(m.group(2)), None
    if name.startswith("ic_weather_"):  # the widgets' and notifications' weather icons
        return 40, 40, "hexagon", condition(re.sub(r"cloudy_(day|night)$", r"partly_cloudy_\1", name)), None
    if name.startswith("bg_weather_") or name in ("img_night", "img_sunny_half_bg"):  # whole-screen backgrounds behind text
        night = name.endswith("night")
        return 360, 640, "rect", mix(condition(name), 0.72 if night else 0.85), None
    if name.startswith("img_weather_badge_"):
        return 64, 64, "circle", mix(condition(name), 0, 0.3 if name.endswith("night") else 0), None
    if name.startswith("img_weather_") or name == "img_sunny":  # the pop-up's picture, behind its texts
        return 120, 120, "rounded", mix(condition(name), 0.55 if name.endswith("night") else 0.7), None
    if name.startswith("tutorial_"):
        topic = TUTORIAL[re.sub(r"^tutorial_|_(bg|body)$", "", name)]
        return (360, 640, "rect", mix(topic, 0.88), None) if name.endswith("_bg") else (240, 240, "rounded", mix(topic, 0.65), None)
    return OTHER[name]


OTHER = {
    # the daily preview dialog's two styles: the chosen one's frame and check, the other's
    "bg_btn_on_2dp": (96, 48, "rounded", "#1E88E5", "On"),
    "bg_btn_off_2dp": (96, 48, "rounded", "#E0E0E0", "Off"),
    "ic_circle_checked_on_2dp": (24, 24, "circle", "#1E88E5", None),
    "ic_circle_on_2dp": (24, 24, "circle", "#E0E0E0", None),
    # the rate dialog: its stars (each a button) and the face above them
    "svg_rating_filled": (40, 40, "circle", "#FFB300", "Star"),
    "svg_rating_empty": (40, 40, "circle", "#E0E0E0", "Star"),
    "svg_emoji_smile": (64, 64, "circle", "#FDD835", None),
    "svg_emoji_star_struck": (64, 64, "circle", "#FB8C00", None),
    "svg_emoji_with_tear": (64, 64, "circle", "#64B5F6", None),
    # backgrounds behind text: the chosen radar layer, the calendar's first row
    "bg_radar_layers": (16, 16, "rect", "#BBDEFB", None),
    "bg_reb1": (16, 16, "rect", "#ECEFF1", None),
    # the fills under chart lines
    "chart_back_shader": (8, 64, "rect", "#E1BEE7", None),
    "chart_gradient": (8, 64, "rect", "#FFE0B2", None),
    "chart_gradient_rain": (8, 64, "rect", "#BBDEFB", None),
    "chart_gradient_snow": (8, 64, "rect", "#B2EBF2", None),
    "grad_blue_extend": (8, 64, "rect", "#90CAF9", None),
    "grad_blue_short": (8, 64, "rect", "#BBDEFB", None),
    "grad_gray": (8, 64, "rect", "#E0E0E0", None),
    "grad_gray_extend": (8, 64, "rect", "#BDBDBD", None),
    "grad_gray_short": (8, 64, "rect", "#EEEEEE", None),
    # small icons
    "ic_alert": (24, 24, "triangle", "#F4511E", None),
    "ic_also_show_weather": (24, 24, "rounded", "#43A047", None),
    "ic_current_location": (24, 24, "circle", "#1E88E5", None),
    "ic_last_loc": (24, 24, "diamond", "#FF8F00", None),
    "ic_chart_start_rain": (16, 16, "circle", "#1E88E5", None),
    "ic_chart_start_snow": (16, 16, "circle", "#00ACC1", None),
    "ic_precipitation_light_rain": (20, 20, "circle", "#90CAF9", None),
    "ic_precipitation_moderate_rain": (20, 20, "circle", "#42A5F5", None),
    "ic_precipitation_heavy_rain": (20, 20, "circle", "#1565C0", None),
    "ic_precipitation_rain": (20, 20, "circle", "#64B5F6", None),
    "ic_water_drop_white_24dp_out": (24, 24, "circle", "#FFFFFF", None),
    "ic_notification": (24, 24, "rounded", "#1976D2", None),
    "quantum_ic_snowflake": (24, 24, "diamond", "#00ACC1", None),
    "quantum_ic_water_drop_white_48": (48, 48, "circle", "#1E88E5", None),
    "svg_ic_radar": (40, 40, "rounded", "#546E7A", None),
    "svg_ic_warning_aqi": (40, 40, "rounded", "#00796B", None),
    "svg_ic_warning_uv": (40, 40, "rounded", "#8E24AA", None),
    # the launcher icon, also on the splash screen
    "ic_launcher": (48, 48, "rounded", "#1976D2", None),
    "ic_launcher_round": (48, 48, "circle", "#1976D2", None),
}


def public_numbers():
    numbers = {}
    for m in re.finditer(r'<public type="drawable" name="([^"]+)" id="0x7f08([0-9a-f]+)"',
                         open(os.path.join(RES, "values", "public.xml"), encoding="utf-8").read()):
        numbers[m.group(1)] = int(m.group(2), 16)
    return numbers


def aqi_names():
    """The names aqi.resources.DrawableResources gives the numbered drawables."""
    path = os.path.join(os.path.dirname(RES), "java", "aqi", "resources", "DrawableResources.java")
    return {int(v) - 0x7f080000: n for n, v in re.findall(r"int (\w+) = (\d+);", open(path, encoding="utf-8").read())}


AQI_NAMES = aqi_names()


def draw(path, width, height, shape, colour, word):
    scale = 4  # drawn large, then scaled down: smooth edges
    w, h = width * scale, height * scale
    image = Image.new("RGBA", (w, h), (0, 0, 0, 0))
    pen = ImageDraw.Draw(image)
    fill = rgb(colour) + (255,)
    if shape == "rect":
        pen.rectangle((0, 0, w - 1, h - 1), fill=fill)
    elif shape == "rounded":
        pen.rounded_rectangle((0, 0, w - 1, h - 1), radius=min(w, h) // 5, fill=fill)
    elif shape == "circle":
        pen.ellipse((0, 0, w - 1, h - 1), fill=fill)
    elif shape == "diamond":
        pen.polygon([(w / 2, 0), (w - 1, h / 2), (w / 2, h - 1), (0, h / 2)], fill=fill)
    elif shape == "triangle":
        pen.polygon([(w / 2, 0), (w - 1, h - 1), (0, h - 1)], fill=fill)
    elif shape == "hexagon":
        pen.regular_polygon((w / 2, h / 2, min(w, h) / 2), 6, fill=fill)
    if word:
        r, g, b = rgb(colour)
        ink = (0, 0, 0, 222) if 0.299 * r + 0.587 * g + 0.114 * b > 150 else (255, 255, 255, 255)
        font = ImageFont.truetype(FONT, int(h * 0.36))
        pen.text((w / 2, h / 2), word, font=font, fill=ink, anchor="mm")
    image.resize((width, height), Image.LANCZOS).save(path, optimize=True)


def main():
    numbers = public_numbers()
    for folder in ("drawable", "mipmap"):
        for file in sorted(os.listdir(os.path.join(RES, folder))):
            name = file[:-len(".png")]
            draw(os.path.join(RES, folder, file), *spec(name, numbers.get(name, -1)))


if __name__ == "__main__":
    main()
